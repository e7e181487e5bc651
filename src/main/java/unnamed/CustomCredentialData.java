package unnamed;

import android.os.Bundle;

/** A parsed response of an unknown or unreadable type, kept as type plus bundle. */
public final class CustomCredentialData extends CustomSignInCredential {
    public CustomCredentialData(String type, Bundle data) {
        super(type, data);
    }
}
