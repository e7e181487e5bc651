/*
 * Connects to the restore-credential service. a turns the service's binder into a RestoreService:
 * it uses the in-process object when queryLocalInterface finds one under the descriptor, and wraps
 * the binder in a RestoreServiceProxy otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** Play-services client of the block-store restore-credential service. */
public final class RestoreCredentialClient extends com.google.android.gms.common.internal.a {
    public RestoreCredentialClient(Context context, Looper looper, BuiltRequest settings, Object callbacks, Object failureListener) {
        super(context, looper, 336, settings, callbacks, failureListener);
    }

    @Override
    public IInterface a(IBinder binder) {
        // A null binder yields null rather than a proxy around nothing.
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(RestoreService.DESCRIPTOR);
        return local instanceof RestoreService ? local : new RestoreServiceProxy(binder);
    }

    @Override
    public String i() {
        return RestoreService.DESCRIPTOR;
    }

    /**
     * j returns the intent action string, while i returns the same descriptor that a matches
     * against.
     */
    @Override
    public String j() {
        return "com.google.android.gms.auth.blockstore.restorecredential.service.START";
    }
}
