package unnamed;

import android.view.View;

/**
 * Refresh runnable chosen by kind. Kind 4 is the event page's one-second ticker: while the page is
 * live, active and visible it redraws the countdown and the dock, then queues itself again. It
 * stops on its own otherwise; ClickOwner.refresh and MainActivity.onResume post it again.
 */
public final class HomeRefreshTask implements Runnable {
    public final int kind;
    public final Object owner;

    public HomeRefreshTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
            default: {
                ClickOwner page = (ClickOwner) this.owner;
                if (page.released || !page.active || page.getVisibility() != View.VISIBLE) {
                    return;
                }
                page.updateControls();
                page.mainHandler.postDelayed(this, 1000L);
                return;
            }
        }
    }
}
