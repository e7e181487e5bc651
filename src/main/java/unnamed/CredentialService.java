package unnamed;

import android.os.IInterface;

/** The identity credential service interface. */
public interface CredentialService extends IInterface {
}
