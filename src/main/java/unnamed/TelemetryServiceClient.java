/*
 * Service client bound to the notification telemetry service descriptor. Its overrides give the
 * base client a fixed descriptor, start action, telemetry types and int value. It also converts
 * the connected binder into a TelemetryServiceProxy. The descriptor string in i() must match the
 * one used in a() for local and remote binders to resolve the same way.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a {
    public TelemetryServiceClient(Context context, Looper looper, int i, BuiltRequest builtRequest, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        super(context, looper, i, builtRequest, connectionListener, failureListener);
    }

    @Override
    public final IInterface a(IBinder iBinder) {
        // A null binder gives a null interface instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
        // An in-process binder that already returns the proxy type is reused directly. Otherwise a
        // new proxy wraps the remote binder.
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 0);
    }

    @Override
    public final TelemetryType[] d() {
        return ViewUtils.telemetryTypes;
    }

    @Override
    public final int f() {
        return 253600000;
    }

    @Override
    public final String i() {
        return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
    }

    @Override
    public final String j() {
        // The action string used to start the telemetry service.
        return "com.google.android.gms.common.telemetry.notification.service.START";
    }

    @Override
    public final boolean k() {
        return true;
    }
}
