/*
 * Holds one of two jobs behind the same six fields. onError is a fallback for a failed credential
 * get request: mode 0 hands everything to a static helper on CredentialProviderPlayServicesImpl,
 * and other modes restart the request through a sign-in-intent controller or the gis controller.
 * run() reads the fields as a wallet screen, user number, endpoint, body and JSON context and
 * sends an API request with a retry key. Field names do not match their contents, so each use
 * casts to the type it needs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestController implements ErrorListener, ResultFetcher {
    public final Object signal;
    public final Object executor;
    public final Object callback;
    public final Object request;
    public final Object options;
    public final int mode;

    /**
     * The result callback is stored in signal and the cancellation signal in callback, matching
     * the casts in onError's default branch.
     */
    public RequestController(GetRequest request, ContextHolder options, ResultCallback4 resultCallback, Executor executor, CancellationSignal cancellationSignal) {
        this.mode = 1;
        this.request = request;
        this.options = options;
        this.signal = resultCallback;
        this.executor = executor;
        this.callback = cancellationSignal;
    }

    @Override
    public void onError(Exception exception) throws PackageManager.NameNotFoundException {
        int mode = this.mode;
        Object signalRef = this.signal;
        Object callbackRef = this.callback;
        Object optionsRef = this.options;
        Object executorRef = this.executor;
        Object requestRef = this.request;
        switch (mode) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w((CredentialProviderPlayServicesImpl) requestRef, (ProviderRequest) optionsRef, (CancellationSignal) callbackRef, (Executor) executorRef, (ResultCallback4) signalRef, exception);
                return;
            default:
                GetRequest request = (GetRequest) requestRef;
                ContextHolder options = (ContextHolder) optionsRef;
                Context c = options.context;
                ResultCallback4 callback = (ResultCallback4) signalRef;
                Executor executor = (Executor) executorRef;
                CancellationSignal signal = (CancellationSignal) callbackRef;
                CredentialProviderPlayServicesImpl.Companion.getClass();
                request.getClass();
                // The first SignInOption found picks the sign-in intent flow; with none, the loop
                // falls through to the general gis flow. A list whose second entry is a
                // SignInOption still uses the sign-in intent controller.
                for (Object option : (List<?>) request.credentialOptions) {
                    if (option instanceof SignInOption) {
                        Log.w("GetCredentialController",
                                "Pre-u credman get flow failed for get sign in intent; retrying with gis flow");
                        new SignInIntentController(c).start(request, signal, executor, callback);
                        return;
                    }
                }
                Log.w("GetCredentialController", "Pre-u credman get flow failed; retrying with gis flow");
                new GisCredentialController(c).start(request, signal, executor, callback);
                return;
        }
    }

    /**
     * Confirms the signed-in user is unchanged, then sends the request with a retry key.
     * The key is kept only for failures that may be retried.
     */
    @Override
    public ApiResponse run() throws IOException, NoSuchAlgorithmException, JSONException {
        ApiResponse checkResponse;
        AccountScreen walletView = (AccountScreen) this.request;
        String requestNo = (String) this.options;
        String endpoint = (String) this.callback;
        String body = (String) this.executor;
        JSONObject context = (JSONObject) this.signal;
        AppShellController secureStore = walletView.secureStore;
        ApiClient client = walletView.sessionToken;
        // The account key is read before the session check and sent along with the request.
        String accountKey = client.accountKey();
        ApiResponse authResponse = client.get("/api/v1/auth/session");
        walletView.checkResponse(authResponse);
        // The session must report the userNo this action was prepared for; otherwise Checks.fail
        // is called and null is returned.
        if (!requestNo.equals(authResponse.getData().optString("userNo"))) {
            Checks.fail("Your account changed. Return and review this action.");
            return null;
        }
        // Built from the user number, endpoint, body and context, then passed with the account key
        // to requestChecked.
        String retryKey = secureStore.getOrCreateRetryKey(requestNo, endpoint, body, context);
        ApiResponse response = walletView.sessionToken.requestChecked(endpoint, body, context, retryKey, accountKey);
        // A response counts as finished when it succeeded or its data carries withdrawalNo,
        // intent_no or intentNo, even with an error status; the retry record is then cleared.
        if (response.isSuccessful() || response.getData().has("withdrawalNo") || response.getData().has("intent_no") || response.getData().has("intentNo")) {
            checkResponse = response;
        } else {
            int status = response.statusCode;
            // These cases return early and keep the retry record: non-4xx statuses, 401, 403, 408,
            // 429, or a message mentioning "progress". A 503 or 429 keeps it, while a 409 with any
            // other message reaches clearRetryRecord.
            if (status < 400 || status >= 500 || status == 401 || status == 403 || status == 408 || status == 429 || response.getErrorMessage().toLowerCase(Locale.ROOT).contains("progress")) {
                return response;
            }
            checkResponse = response;
        }
        secureStore.clearRetryRecord();
        return checkResponse;
    }

    public RequestController(Object request, Object options, Object callback, Object executor, Object signal, int mode) {
        this.mode = mode;
        this.request = request;
        this.options = options;
        this.callback = callback;
        this.executor = executor;
        this.signal = signal;
    }
}
