package unnamed;

import android.content.Context;

/** Entry to the Google sign-in API for one context. */
public final class AuthApi {
    public final Context context;

    public AuthApi(Context context) {
        this.context = context;
    }
}
