package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Pull-to-refresh conditions of the event page. Kind 0 tells whether the content can still scroll
 * up (then a drag only scrolls); kind 1 tells whether a refresh may start now, which is while the
 * page is live, no check is running and no entry is being confirmed.
 */
public final class StageCallback implements BooleanSupplier {
    public final ClickOwner owner;
    public final int kind;

    public StageCallback(ClickOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        ClickOwner page = this.owner;
        if (this.kind == 0) {
            return page.scroll.canScrollVertically(-1);
        }
        return !page.released && page.route != null && !page.eventChecking
                && (page.pendingEntry == null || !page.pendingEntry.hasPendingSave);
    }
}
