package unnamed;

import android.content.Context;
import android.os.Bundle;

/** Finds the provider that clears credentials; none is bundled with this app (see ProviderLookup). */
public final class ProviderFactory {
    public final Context context;
    public final boolean testMode;

    public ProviderFactory(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }

    public static CredentialBackend findProvider(ProviderFactory factory, Bundle providerOptions) {
        return null;
    }
}
