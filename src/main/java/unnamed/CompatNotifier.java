/*
 * Posts a notification under a tag with id 1. When the notification's extras set
 * android.support.useSideChannel, it is instead queued as a NotifyTask on a process-wide
 * SideChannelManager, and any copy posted directly is cancelled.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class CompatNotifier {
    public static final Object listenerLock = new Object();
    public static HashSet enabledPackages = new HashSet();
    public static final Object sideChannelLock = new Object();
    public static String lastSideChannelTag;
    public static SideChannelManager sideChannelManager;
    public final Context context;
    public final NotificationManager notificationManager;

    public CompatNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void notify(String tag, Notification notification) {
        // Null extras are treated the same as the flag being absent or false.
        if (notification.extras == null || !notification.extras.getBoolean("android.support.useSideChannel")) {
            this.notificationManager.notify(tag, 1, notification);
            return;
        }
        NotifyTask task = new NotifyTask(context.getPackageName(), tag, notification);
        // The lock ensures that concurrent callers create and share a single SideChannelManager,
        // which is built from the application context and kept in a static field.
        synchronized (sideChannelLock) {
            if (sideChannelManager == null) {
                sideChannelManager = new SideChannelManager(context.getApplicationContext());
            }
            sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
        }
        this.notificationManager.cancel(tag, 1);
    }
}
