// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Play services auth):
// the stored sign-in options. b (R8 name) parses their stored JSON form.
package com.google.android.gms.auth.api.signin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignInOptions {
    public final List<String> scopes;
    public final String accountName;
    public final String serverClientId;
    public final boolean idTokenRequested;

    public GoogleSignInOptions(List<String> scopes, String accountName, String serverClientId, boolean idTokenRequested) {
        this.scopes = scopes;
        this.accountName = accountName;
        this.serverClientId = serverClientId;
        this.idTokenRequested = idTokenRequested;
    }

    /** Parses the stored JSON; throws JSONException when it is malformed. */
    public static GoogleSignInOptions b(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        List<String> scopes = new ArrayList<>();
        JSONArray array = object.optJSONArray("scopes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                scopes.add(array.getString(i));
            }
        }
        return new GoogleSignInOptions(scopes, object.optString("accountName", null), object.optString("serverClientId", null),
                object.optBoolean("idTokenRequested", false));
    }
}
