package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Pull-to-refresh checks for the account screen. Kind 0 tells whether the content can still
 * scroll up (then a pull only scrolls); kind 1 tells whether a refresh may start now.
 */
public final class PullAction implements BooleanSupplier {
    public final AccountScreen screen;
    public final int kind;

    public PullAction(AccountScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public boolean getAsBoolean() {
        if (kind == 0) return screen.scrollView.canScrollVertically(-1);
        return !screen.busy && !screen.detached && screen.savedScreenState == null
                && !screen.currentRoute.isEmpty();
    }
}
