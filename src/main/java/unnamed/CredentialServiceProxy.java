/*
 * Client-side proxy that wraps a remote binder under DESCRIPTOR, the interface name both sides
 * must agree on.
 */
package unnamed;

import android.os.IBinder;

/** Proxy of the identity credential service. */
public class CredentialServiceProxy extends ServiceProxy implements TaskListener, CredentialService {
    public static final String DESCRIPTOR = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";

    public CredentialServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR, 0);
    }
}
