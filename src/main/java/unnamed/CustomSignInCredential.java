package unnamed;

import android.os.Bundle;

/** A credential of a type this app does not know itself (for instance a Google ID token). */
public class CustomSignInCredential extends BundleMessage {
    public CustomSignInCredential(String type, Bundle data) {
        super(type, data);
        if (type.isEmpty()) {
            throw new IllegalArgumentException("type should not be empty");
        }
    }
}
