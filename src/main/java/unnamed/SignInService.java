/*
 * Binder proxy fixed to the Google sign-in service, passing the remote binder and DESCRIPTOR to
 * BinderProxy.
 */
package unnamed;

import android.os.IBinder;

/** Proxy of the Google sign-in service. */
public class SignInService extends BinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInService";

    public SignInService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
