/*
 * Play-services client that plugs a fixed interface descriptor and start action into the base
 * client's hooks: a turns a bound binder into an interface, i returns the descriptor and j returns
 * the action.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** Play-services client for one service, given by its interface descriptor and start action. */
public class ServiceClient extends com.google.android.gms.common.internal.a {
    public final String descriptor;
    public final String action;

    public ServiceClient(Context context, Looper looper, int apiId, BuiltRequest settings, Object callbacks, Object failureListener, String descriptor, String action) {
        super(context, looper, apiId, settings, callbacks, failureListener);
        this.descriptor = descriptor;
        this.action = action;
    }

    @Override
    public IInterface a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from this process may already hold a ServiceProxy for the descriptor, which is
        // returned as is; otherwise a new proxy of kind 0 wraps the remote binder.
        IInterface local = binder.queryLocalInterface(descriptor);
        if (local instanceof ServiceProxy) {
            return local;
        }
        return new ServiceProxy(binder, descriptor, 0);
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
