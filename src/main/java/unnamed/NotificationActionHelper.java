/*
 * Marks a notification action as not needing the device unlocked before it runs.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationActionHelper
{
	public static void disableAuthenticationRequired(Notification.Action.Builder builder)
	{
		builder.setAuthenticationRequired(false);
	}
}
