/*
 * A client for the identity-credentials service. a() turns the raw binder into a TaskListener: it
 * uses the in-process object when queryLocalInterface finds one of that type, and otherwise wraps
 * the binder in CredentialServiceProxy. The other overrides return fixed values: the service
 * interface name, its start action, a feature list from Accounts, a version number, and two true
 * flags.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class IdentityCredentialClient extends com.google.android.gms.common.internal.a {

    @Override
    public final IInterface a(IBinder binder) {
        int i = BaseSource.DEFAULT_VALUE;
        String interfaceName = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";
        // queryLocalInterface returns an object only when the service lives in this process. A
        // result that is not a TaskListener is ignored and proxied as if it were remote.
        IInterface iInterface = binder.queryLocalInterface(interfaceName);
        if (iInterface instanceof TaskListener) {
            return (TaskListener) iInterface;
        }
        return new CredentialServiceProxy(binder);
    }

    @Override
    public final TelemetryType[] d() {
        return Accounts.CREDENTIAL_FEATURES;
    }

    @Override
    public final int f() {
        return 17895000;
    }

    @Override
    public final String i() {
        return "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";
    }

    @Override
    public final String j() {
        return "com.google.android.gms.identitycredentials.service.START";
    }

    @Override
    public final boolean k() {
        return true;
    }

    @Override
    public final boolean o() {
        return true;
    }

    public IdentityCredentialClient(Context context, Looper looper, int apiKey, BuiltRequest clientSettings, ConnectionCallback connectionListener, FailureCallback connectionFailedListener) {
        super(context, looper, apiKey, clientSettings, connectionListener, connectionFailedListener);
    }
}
