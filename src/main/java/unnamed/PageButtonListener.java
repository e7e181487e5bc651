package unnamed;

import android.content.DialogInterface;

/**
 * Page buttons of the participants dialog. Kind 0 (Next) loads the page after the one shown,
 * any other kind (Previous) the page before it.
 */
public final class PageButtonListener implements DialogInterface.OnClickListener {
    public final ClickOwner owner;
    public final int page;
    public final int kind;

    public PageButtonListener(ClickOwner owner, int page, int kind) {
        this.owner = owner;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.loadParticipants(this.kind == 0 ? this.page + 1 : Math.max(1, this.page - 1));
    }
}
