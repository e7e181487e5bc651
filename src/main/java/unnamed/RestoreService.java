/*
 * Declares the interface name that RestoreCredentialClient passes to queryLocalInterface and
 * returns from i.
 */
package unnamed;

import android.os.IInterface;

/** The block-store restore-credential binder interface. */
public interface RestoreService extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService";
}
