package unnamed;

import in.valrero.app.MainActivity;

/**
 * Learns how opening a notification on the Messages page ended. Either way the notification stops
 * being pending, and a later notification can be handled.
 */
public final class Consumer2 {
    public final MainActivity activity;
    public final String notificationId;

    public Consumer2(MainActivity activity, String notificationId) {
        this.activity = activity;
        this.notificationId = notificationId;
    }

    public final void accept(Object opened) {
        if (notificationId.equals(activity.pendingNotificationId)) {
            activity.pendingNotificationId = null;
        }
        activity.notificationHandled = false;
    }
}
