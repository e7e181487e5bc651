/*
 * Play-services client for the sign-in service that turns the service's binder into a
 * SignInService and gives the base client the configured descriptor and action through i() and
 * j().
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** Play-services client of the Google sign-in service. */
public class AuthClient extends com.google.android.gms.common.internal.a {
    public final String descriptor;
    public final String action;

    public AuthClient(Context context, Looper looper, int apiId, BuiltRequest settings, Object callbacks, Object failureListener, String descriptor, String action) {
        super(context, looper, apiId, settings, callbacks, failureListener);
        this.descriptor = descriptor;
        this.action = action;
    }

    @Override
    public IInterface a(IBinder binder) {
        // A null binder yields no interface.
        if (binder == null) {
            return null;
        }
        // A binder in the same process can return its own SignInService, which is reused as is;
        // any other binder is wrapped in a new proxy.
        IInterface local = binder.queryLocalInterface(descriptor);
        if (local instanceof SignInService) {
            return local;
        }
        return new SignInService(binder);
    }

    @Override
    public String i() {
        return descriptor;
    }

    @Override
    public String j() {
        return action;
    }
}
