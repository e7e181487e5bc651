/*
 * Binder proxy that passes its binder, descriptor and int to ServiceProxy.
 */
package unnamed;

import android.os.IBinder;

public final class NotificationServiceProxy extends ServiceProxy {
    public NotificationServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
