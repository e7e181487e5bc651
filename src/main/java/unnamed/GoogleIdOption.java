/*
 * A sign-in option of the ID-token credential type whose request bundle carries the nonce and
 * turns off filtering by already authorized accounts.
 */
package unnamed;

import android.os.Bundle;

/** Asks for a Google ID token bound to the given nonce. */
public final class GoogleIdOption extends SignInOption {
    public final String nonce;

    public GoogleIdOption(String nonce) {
        super(IdTokenCredential.TYPE, bundleFor(nonce));
        this.nonce = nonce;
    }

    /**
     * Static because the bundle is built for the super call, before this object's fields exist.
     */
    private static Bundle bundleFor(String nonce) {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", nonce);
        bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS", false);
        return bundle;
    }
}
