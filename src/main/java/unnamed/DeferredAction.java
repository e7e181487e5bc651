/*
 * A Runnable that dispatches on kind: kind 0 makes the AccountScreen target fetch with two
 * ResponseHandlers, kind 1 starts its Google sign-in, and any other kind treats the target as an
 * ActivityHolder and updates the activity's resume throttle. The enabled flag is passed through to
 * whichever action runs.
 */
package unnamed;

import android.os.Handler;

import in.valrero.app.MainActivity;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public DeferredAction(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (kind) {
            case 0: {
                final AccountScreen view = (AccountScreen) target;
                view.fetchAsync(
                        new ResponseHandler(view, enabled, 2),
                        new ResponseHandler(view, enabled, 3));
                return;
            }
            case 1: {
                final AccountScreen view = (AccountScreen) target;
                view.startGoogleSignIn(enabled);
                return;
            }
            default: {
                final MainActivity activity = ((ActivityHolder) target).activity;
                boolean isDestroyed = activity.isDestroyed();
                final DelayedRunnable pauseTask = activity.pauseTask;
                final Handler handler = activity.mainHandler;
                // A destroyed activity is left untouched, so neither the throttle nor the handler
                // changes.
                if (isDestroyed) return;
                final Throttle throttle = activity.resumeThrottle;
                // pending is raised only when an earlier update had marked the throttle as not
                // visible and this update makes it visible.
                if (throttle.requiresVisible && !throttle.visible && enabled)
                    throttle.pending = true;
                throttle.requiresVisible = true;
                throttle.visible = enabled;
                // Cancelling first keeps at most one pauseTask queued from this path. When enabled
                // is false the task stays cancelled; otherwise it runs 1500 ms after the latest
                // update.
                handler.removeCallbacks(pauseTask);
                if (enabled)
                    handler.postDelayed(pauseTask, 1500L);
                return;
            }
        }
    }
}
