package unnamed;

import android.app.Notification;

/** A notification to post through a side channel, for one package and tag (id 1). */
public final class NotifyTask {
    public final String packageName;
    public final String tag;
    public final Notification notification;

    public NotifyTask(String packageName, String tag, Notification notification) {
        this.packageName = packageName;
        this.tag = tag;
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "NotifyTask[packageName:" + packageName + ", id:1, tag:" + tag + "]";
    }
}
