/*
 * Builds a credential from a bundle. fromData requires the id and ID token entries and takes the
 * display name when present.
 */
package unnamed;

import android.os.Bundle;

/** A Google ID-token credential read from its data bundle. */
public final class IdTokenCredential {
    public static final String TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public final String id;
    public final String idToken;
    /**
     * May be null, since fromData accepts a bundle without a display name.
     */
    public final String displayName;

    public IdTokenCredential(String id, String idToken, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    /** Throws when the bundle lacks the id or the token. */
    public static IdTokenCredential fromData(Bundle data) {
        String id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
        String idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
        // Either missing entry rejects the whole bundle, so a credential built by fromData has
        // both.
        if (id == null || idToken == null) {
            throw new IllegalArgumentException("Google ID token credential data is incomplete");
        }
        return new IdTokenCredential(id, idToken, data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME"));
    }
}
