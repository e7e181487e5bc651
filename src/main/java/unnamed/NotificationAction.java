/*
 * Describes one notification action: a title, the PendingIntent fired when it is chosen, an empty
 * extras Bundle, and a fixed icon loaded from a resource, with autoCancel on.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    public boolean autoCancel;
    public int iconRes;
    public IconCompat icon;

    public NotificationAction(String title, PendingIntent intent) {
        IconCompat compat = IconCompat.a(2131230817);
        Bundle bundle = new Bundle();
        this.autoCancel = true;
        this.icon = compat;
        // iconRes is copied from the icon only when the icon is non-null and its c() value is 2;
        // otherwise it keeps the default 0.
        if (compat != null && compat.c() == 2) this.iconRes = compat.b();

        this.title = NotificationBuilder.truncate(title);
        this.intent = intent;
        this.extras = bundle;
        this.autoCancel = true;
    }
}
