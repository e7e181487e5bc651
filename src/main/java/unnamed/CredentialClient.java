/*
 * Client whose descriptor and action are fixed at construction and returned by i and j; a turns a
 * service binder into the interface used to call the service.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** Play-services client of the credential service. */
public class CredentialClient extends com.google.android.gms.common.internal.a {
    public final String descriptor;
    public final String action;

    public CredentialClient(Context context, Looper looper, int apiId, BuiltRequest settings, Object callbacks, Object failureListener, String descriptor, String action) {
        super(context, looper, apiId, settings, callbacks, failureListener);
        this.descriptor = descriptor;
        this.action = action;
    }

    @Override
    public IInterface a(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // A local object is returned as is only when it is already a CredentialServiceProxy;
        // anything else, including a local object of another type, gets a new proxy around the
        // binder.
        IInterface local = binder.queryLocalInterface(descriptor);
        if (local instanceof CredentialServiceProxy) {
            return local;
        }
        return new CredentialServiceProxy(binder);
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
