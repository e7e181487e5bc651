/*
 * Wraps the Icon overload of bigLargeIcon, which sets the large icon shown while a big-picture
 * notification is expanded.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class NotificationStyleCompat {
  public static void setBigPictureLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
    bigPictureStyle.bigLargeIcon(icon);
  }
}
