/*
 * Exercises Google sign-in in MainActivity under Robolectric, with the Play Services credential
 * provider scripted for each test. The provider can answer the next request with a token built by
 * idToken, cancel it, or leave it unanswered. The token builder receives the nonce of the app's
 * own request, so the claims echo it back. Tests reach the login screen through handleLink, tap
 * the button and check what the screen then shows, including the profile email derived from the
 * token's sub. The last test skips the native screen: it sends google.signIn through the WebView's
 * JavaScript interface and reads the reply from the last script evaluated there.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static in.valrero.app.AppTestSupport.shows;
import static in.valrero.app.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.WebViewSupportHelper;

/** Google sign-in, "Link Google" and the site's google.signIn, against the credential stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleJobsTest {
    /** An ID token as Google makes it: header.payload.signature, with base64url JSON claims. */
    static String idToken(String sub, String nonce) {
        try {
            JSONObject claims = new JSONObject().put("sub", sub).put("email", sub + "@example.com")
                    .put("aud", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").put("nonce", nonce);
            // Base64url without padding or line breaks, the encoding JWT segments use.
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            // The signature segment is a fixed string; only the header and the claims are built
            // here.
            return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View login(MainActivity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Opens the login route directly and waits for the Google button to appear.
        activity.handleLink("/login");
        await("the login screen", () -> viewWithText(screen, "Continue with Google") != null);
        return screen;
    }

    private static EditText input(View view) {
        // Depth-first search for the first shown EditText; hidden fields are skipped, so the input
        // of the current step is the one returned.
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void googleButtonSignsIn() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = login(activity);
        // A sub based on nanoTime gives each run a new Google identity.
        String sub = "g" + System.nanoTime();
        // The scripted provider answers the next request with a token carrying that request's
        // nonce.
        CredentialProviderPlayServicesImpl.answerNextWithIdToken(nonce -> idToken(sub, nonce));
        viewWithText(screen, "Continue with Google").performClick();
        // Success means the login button has gone and the account's balance is on screen.
        await("the account", () -> viewWithText(screen, "Continue with Google") == null && shows(screen, "₹50.00"));
        // The last route on the navigation stack must be /account.
        assertEquals("/account", activity.navigationStack.peekLast().route);
        activity.handleLink("/account#profile");
        await("the profile", () -> shows(screen, "Email: " + sub + "@example.com"));
    }

    @Test
    public void linkGoogleFromTheProfile() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = login(activity);
        // A 10-digit mobile starting 97; for example, a nanoTime of 123456789012 leaves 56789012
        // after the modulo, giving 9756789012.
        String mobile = "97" + String.format("%08d", System.nanoTime() % 100000000L);
        // The first shown field is the mobile input here, and on the next step it is the OTP
        // input.
        input(screen).setText(mobile);
        viewWithText(screen, "Get OTP").performClick();
        await("the OTP screen", () -> viewWithText(screen, "Verify & continue") != null);
        input(screen).setText(backend().lastOtp(mobile));
        viewWithText(screen, "Verify & continue").performClick();
        await("signed in", () -> viewWithText(screen, "Verify & continue") == null);
        activity.handleLink("/account#profile");
        await("the profile", () -> viewWithText(screen, "Link Google") != null);
        String sub = "g" + System.nanoTime();
        CredentialProviderPlayServicesImpl.answerNextWithIdToken(nonce -> idToken(sub, nonce));
        viewWithText(screen, "Link Google").performClick();
        // Linking puts the token's email on the profile and removes the Link Google button.
        await("the linked profile", () -> shows(screen, "Email: " + sub + "@example.com") && viewWithText(screen, "Link Google") == null);
    }

    @Test
    public void aCancelAndATimeoutShowTheirMessages() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = login(activity);
        // The next request ends as cancelled.
        CredentialProviderPlayServicesImpl.cancelNext();
        viewWithText(screen, "Continue with Google").performClick();
        await("the cancel", () -> shows(screen, "Sign-in cancelled. You can try again."));
        // The next request stays pending, so the app's own timeout is what ends it.
        CredentialProviderPlayServicesImpl.leaveNextUnanswered();
        viewWithText(screen, "Continue with Google").performClick();
        await("the account chooser", () -> shows(screen, "Choose your Google account"));
        // Ninety seconds of clock pass while the chooser is up, long enough for the app to give up
        // on the request.
        pass(Duration.ofSeconds(90));
        assertTrue(shows(screen, "Google sign-in timed out. Please try again."));
        // Without an answer set, the stand-in has no credential.
        viewWithText(screen, "Continue with Google").performClick();
        await("no account", () -> shows(screen, "No Google account is available. Try mobile OTP."));
    }

    @Test
    public void theSiteLoginPageGetsItsCredentialThroughTheBridge() throws Exception {
        MainActivity activity = launch(null).get();
        activity.webView.loadUrl("https://fortuna.example/login");
        // The bridge is the object registered on the WebView under the name ValreroAndroid.
        WebViewSupportHelper.MessagePort bridge = (WebViewSupportHelper.MessagePort) shadowOf(activity.webView).getJavascriptInterface("ValreroAndroid");
        String nonce = "n".repeat(43);
        CredentialProviderPlayServicesImpl.answerNextWithIdToken(n -> idToken("web", n));
        // The message names the action, a request id for matching the reply, and the nonce.
        bridge.postMessage(new JSONObject().put("action", "google.signIn").put("requestId", "request-0123456789").put("nonce", nonce).toString());
        // The reply arrives as JavaScript evaluated in the WebView, so the test polls the last
        // evaluated script for google.result.
        await("the reply", () -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).contains("google.result"));
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // idToken is deterministic, so rebuilding it with the same nonce yields the exact token
        // the reply must contain, which ties the reply to the request's nonce.
        assertTrue(script.contains("request-0123456789") && script.contains(idToken("web", nonce)));
    }
}
