package unnamed;

import android.app.Activity;

/** Kind 1 is the back press no callback handled: the activity finishes. Kind 0 rebuilds its menu. */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.finishAfterTransition();
        } else {
            activity.invalidateOptionsMenu();
        }
    }
}
