package unnamed;

import android.content.Context;

/**
 * Finds the credential provider for a request: the Play services provider, looked up by name as
 * it is an optional library. Without it (or when it is unavailable) there is none, and callers
 * report "no provider".
 */
public final class ProviderLookup {
    public final Context context;
    public final boolean testMode;

    public ProviderLookup(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }

    public static CredentialProvider providerFor(ProviderLookup lookup, CredentialRequest request) {
        try {
            Object provider = Class.forName("androidx.credentials.playservices.CredentialProviderPlayServicesImpl")
                    .getConstructor(Context.class).newInstance(lookup.context);
            return provider instanceof CredentialProvider && ((CredentialProvider) provider).isAvailableOnDevice()
                    ? (CredentialProvider) provider : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
