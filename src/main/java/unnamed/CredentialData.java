package unnamed;

import android.os.Bundle;

/** A credential parsed from a provider response (see Utils.parseCredentialResponse). */
public abstract class CredentialData extends SignInCredential {
    protected CredentialData(String type, Bundle data) {
        super(type, data);
    }
}
