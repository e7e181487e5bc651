package unnamed;

import android.content.Context;

/** Finds the provider for a clear request; none is bundled with this app (see ProviderLookup). */
public final class CredentialFactory {
    public final Context context;
    public final boolean testMode;

    public CredentialFactory(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }

    public static CredentialProvider create(CredentialFactory factory, ClearRequest request) {
        return null;
    }
}
