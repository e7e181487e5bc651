/*
 * Binder proxy that passes its binder, descriptor and int to ServiceProxy.
 */
package unnamed;

import android.os.IBinder;

public final class TelemetryServiceProxy extends ServiceProxy {
    public TelemetryServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
