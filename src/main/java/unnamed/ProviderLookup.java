package unnamed;

import android.content.Context;

/**
 * Finds the credential provider for a request. This app ships no credential provider library
 * (Play services credentials), so there is none: callers report "no provider".
 */
public final class ProviderLookup {
    public final Context context;
    public final boolean testMode;

    public ProviderLookup(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }

    public static CredentialProvider providerFor(ProviderLookup lookup, CredentialRequest request) {
        return null;
    }
}
