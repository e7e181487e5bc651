/*
 * A navigation step for the main activity that runs later. It acts only while the activity's
 * navigation count still equals the captured request id, so actions posted before a newer
 * navigation are dropped.
 */
package unnamed;

import in.valrero.app.MainActivity;

public final class ActivityDeferredAction implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final int requestId;
    public final String message;

    public ActivityDeferredAction(MainActivity activity, int requestId, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.requestId = requestId;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 navigates to the message as a route and is also skipped while the activity is
            // finishing. Every other kind hands the message to the link handler.
            case 0:
                if (activity.isFinishing() || activity.isDestroyed() || activity.navigationCount != requestId) return;
                activity.navigateTo(message, false);
                return;
            default:
                if (requestId == activity.navigationCount && !activity.isDestroyed()) {
                    activity.handleLink(message);
                }
                return;
        }
    }
}
