package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import in.valrero.app.MainActivity;

/**
 * A main-thread step of MainActivity; the kind picks it. 0 starts the launch promo, 1 opens a
 * pending notification, 2 reports a short link that could not be resolved, 3 and 4 are the loading
 * overlay's back and action buttons, 5 hides the loading overlay, 6 ends the launch overlay's hold,
 * 7 closes the launch overlay, 8 ticks its countdown, 9 refreshes after the network came back, and
 * 10 runs once the home feed behind the launch overlay is ready.
 */
public final class DelayedRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (activity.isDestroyed()) return;
        switch (kind) {
            case 0:
                if (activity.overlay != null) activity.overlay.start();
                return;
            case 1:
                activity.showPendingNotification();
                return;
            case 2:
                activity.navigateTo("/", false);
                Toast.makeText(activity, "This link is not available in the app.", Toast.LENGTH_LONG).show();
                return;
            case 3:
                activity.hideLoadingOverlay();
                activity.navigateTo("/draws", false);
                return;
            case 4:
                activity.hideLoadingOverlay();
                activity.navigateTo(activity.rootRoute, false);
                return;
            case 5:
                activity.hideLoadingOverlay();
                return;
            case 6:
                activity.hideOverlay(false);
                return;
            case 7:
                activity.hideOverlay(true);
                return;
            case 8:
                activity.updateOverlayCountdown();
                return;
            case 9: {
                // Fires only while resumed, with a refresh due, and online once the network state is
                // known.
                if (!activity.resumeThrottle.shouldFire(SystemClock.elapsedRealtime())) return;
                if (activity.homeView != null) activity.homeView.refresh(true);
                if (activity.customerView != null && activity.customerView.getVisibility() == View.VISIBLE) {
                    activity.customerView.onResume(true);
                } else if (activity.eventView != null && activity.eventView.getVisibility() == View.VISIBLE) {
                    activity.eventView.refresh(true);
                }
                return;
            }
            default:
                activity.hideOverlay(false);
                return;
        }
    }
}
