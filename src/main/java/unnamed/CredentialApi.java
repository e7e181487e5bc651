package unnamed;

import android.content.Context;

/** Entry to the credential-saving API for one context. */
public final class CredentialApi {
    public final Context context;

    public CredentialApi(Context context) {
        this.context = context;
    }
}
