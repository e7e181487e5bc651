package unnamed;

import android.webkit.WebView;

import in.valrero.app.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the ValreroAndroid web bridge: the activity, the page's URL callback and the one Google
 * sign-in a page may have open. Every answer to a sign-in goes back through sendSignInResult.
 */
public final class BridgeContext {
    public final MainActivity activity;
    public final WebView webView;
    public final ResultCallback2 urlCallback;
    public final SignInSession signIn;
    /** requestId of the open sign-in, or null. */
    public String pendingRequestId;
    /** Reply channel of the open sign-in, or null. */
    public ReplyProxyHolder activeRequest;

    public BridgeContext(MainActivity activity, WebView webView, ResultCallback2 urlCallback) {
        this.activity = activity;
        this.webView = webView;
        this.urlCallback = urlCallback;
        this.signIn = new SignInSession(activity);
    }

    public void startSignIn(String requestId, String nonce, ReplyProxyHolder response) {
        pendingRequestId = requestId;
        activeRequest = response;
        signIn.startCredentialSignIn(nonce, (token, error) -> {
            // A cancelled or replaced attempt answers nothing.
            if (!requestId.equals(pendingRequestId)) return;
            pendingRequestId = null;
            activeRequest = null;
            sendSignInResult(response, requestId, token, error);
        });
    }

    /** Ends the open sign-in and tells the page it was cancelled. */
    public void cancelSignIn() {
        String requestId = pendingRequestId;
        ReplyProxyHolder response = activeRequest;
        pendingRequestId = null;
        activeRequest = null;
        signIn.invalidate();
        if (requestId != null && response != null) {
            sendSignInResult(response, requestId, null, "Sign-in cancelled.");
        }
    }

    /** Drops the open sign-in silently, e.g. when the page that asked for it goes away. */
    public void cancel() {
        pendingRequestId = null;
        activeRequest = null;
        signIn.invalidate();
    }

    public void detach() {
        cancel();
    }

    /** Replies {type, requestId, credential} on success or {type, requestId, error}. */
    public void sendSignInResult(ReplyProxyHolder response, String requestId, String credential, String error) {
        if (response == null || !(response.mProxy instanceof WebViewSupportHelper.JsReply)) return;
        try {
            JSONObject reply = new JSONObject().put("type", "google.result").put("requestId", requestId);
            if (credential != null) reply.put("credential", credential);
            else reply.put("error", error == null ? "Sign-in failed." : error);
            ((WebViewSupportHelper.JsReply) response.mProxy).postMessage(reply.toString());
        } catch (JSONException ignored) {
        }
    }
}
