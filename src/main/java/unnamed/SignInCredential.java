package unnamed;

import android.os.Bundle;

/** A credential as returned by a provider: its type and its data bundle. */
public class SignInCredential {
    public final String type;
    public final Bundle data;

    public SignInCredential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
