/*
 * Robolectric tests for MainActivity's account screens: sign-in, profile, sign out, top-up and
 * payments, and withdrawals, all driven through the UI. Fields are found by tag, buttons by
 * visible text, and dialogs through their positive button. open launches a link and sets the
 * per-test controller and screen, which tap, type, waitFor, confirm and follow all depend on, so
 * open or signIn must run first. signIn runs the mobile OTP flow using the code the backend
 * recorded. api sends the app's session cookie so the tests can read or change server state
 * outside the app.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static in.valrero.app.AppTestSupport.shows;
import static in.valrero.app.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs from MainActivity: sign-in, profile, sign out, top-up and payments, withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndWalletJobsTest {
    /**
     * Set by open and reused by follow, so later links reach the same activity instead of a new
     * one.
     */
    private ActivityController<MainActivity> controller;
    private View screen;

    private MainActivity open(String link) throws Exception {
        controller = launch(link);
        screen = controller.get().getWindow().getDecorView();
        // Six seconds outlasts the five-second launch countdown, so later taps reach the screens
        // beneath the overlay.
        pass(Duration.ofSeconds(6));
        return controller.get();
    }

    private void type(String field, String text) {
        ((EditText) screen.findViewWithTag(field)).setText(text);
    }

    private void tap(String label) throws Exception {
        // The wait requires the view to be both present and enabled, since a button can exist yet
        // be disabled while a request runs.
        await("a shown \"" + label + "\"", () -> viewWithText(screen, label) != null && viewWithText(screen, label).isEnabled());
        viewWithText(screen, label).performClick();
    }

    private void waitFor(String text) throws Exception {
        await("\"" + text + "\"", () -> shows(screen, text));
    }

    private void confirm(String button) throws Exception {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the positive button's label makes the test fail if a different dialog is the
        // latest one showing.
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void follow(String link) throws Exception {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        pass(Duration.ZERO);
    }

    /** Signs in through the login screen and waits for the page returnTo names. */
    private MainActivity signIn(String mobile, String returnTo, String shownThen) throws Exception {
        // returnTo is URL-encoded so that a '#' or '?' inside it stays part of the query value.
        MainActivity activity = open("https://fortuna.example/login?returnTo=" + Uri.encode(returnTo));
        type("Mobile number", mobile);
        tap("Get OTP");
        waitFor("Enter OTP");
        // The OTP is read from the backend for the same mobile number the form was sent with.
        type("native-login-otp", backend().lastOtp(mobile));
        tap("Verify & continue");
        waitFor(shownThen);
        return activity;
    }

    /** A request to the backend stand-in as the signed-in user, for what happens outside the app. */
    private static JSONObject api(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().origin() + path).openConnection();
        c.setRequestMethod(method);
        // The cookie comes from CookieManager, so these requests act as the user who signed in
        // through the app.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(backend().origin() + "/"));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 or above the error stream is read, so a failing call still yields its
        // JSON body instead of throwing.
        return new JSONObject(new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String userNo(MainActivity activity) {
        return activity.customerView.userAccount.optString("userNo");
    }

    @Test
    public void mobileOtpSignsInShowsTheBonusAndGoesToReturnTo() throws Exception {
        // The number is typed with +91, spaces, brackets and a dash. The profile then shows it
        // masked down to its last four digits.
        signIn("+91 (70001) 20-001", "/account#profile", "Account ID");
        assertEquals("Welcome! ₹50.00 added to your Deposit Balance.", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(screen, "Mobile: +91 ******0001"));
    }

    @Test
    public void aWrongNumberOrCodeShowsItsMessage() throws Exception {
        open("https://fortuna.example/login");
        // A number starting with 5 is rejected before any OTP is sent, which the null lastOtp
        // confirms.
        type("Mobile number", "5000120002");
        tap("Get OTP");
        waitFor("Enter a valid 10-digit Indian mobile number.");
        assertNull(backend().lastOtp("5000120002"));
        type("Mobile number", "7000120002");
        tap("Get OTP");
        waitFor("Enter OTP");
        // "123" is too short and is refused with a prompt. The next code is chosen to differ from
        // the real one, so the server rejects it.
        type("native-login-otp", "123");
        tap("Verify & continue");
        waitFor("Enter the OTP from your SMS.");
        String code = backend().lastOtp("7000120002");
        type("native-login-otp", code.equals("000000") ? "111111" : "000000");
        tap("Verify & continue");
        waitFor("The code is not correct.");
    }

    @Test
    public void resendWaitsOutResendAt() throws Exception {
        // The resend wait is cut to one second and set back to 60 in finally. Thread.sleep then
        // waits past that window before the second resend.
        backend().setOtpResendSeconds(1);
        try {
            open("https://fortuna.example/login");
            type("Mobile number", "7000120003");
            tap("Get OTP");
            waitFor("Enter OTP");
            tap("Resend OTP");
            waitFor("You can resend in 1 seconds.");
            Thread.sleep(1100);
            tap("Resend OTP");
            waitFor("A new OTP was sent.");
            type("native-login-otp", backend().lastOtp("7000120003"));
            tap("Verify & continue");
            waitFor("Wallet");
        } finally {
            backend().setOtpResendSeconds(60);
        }
    }

    @Test
    public void linkMobileOnTheProfileVerifiesAgainstTheLinkEndpoint() throws Exception {
        // The next credential request is answered with a three-part dot-separated token. Its
        // base64url JSON payload carries the nonce that the request passed in.
        CredentialProviderPlayServicesImpl.answerNextWithIdToken(nonce -> {
            try {
                String claims = new JSONObject().put("sub", "acct12-google").put("email", "asha@example.com")
                    .put("aud", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").put("nonce", nonce).toString();
                return "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        open("https://fortuna.example/login?returnTo=" + Uri.encode("/account#profile"));
        tap("Continue with Google");
        // After the Google sign-in, the profile offers Link mobile, which runs the same OTP form
        // and ends with both identities shown.
        tap("Link mobile");
        type("Mobile number", "70001 20004");
        tap("Get OTP");
        waitFor("Enter OTP");
        type("native-login-otp", backend().lastOtp("7000120004"));
        tap("Verify & continue");
        waitFor("Mobile: +91 ******0004");
        assertTrue(shows(screen, "Email: asha@example.com"));
        assertNull(viewWithText(screen, "Link mobile"));
    }

    @Test
    public void signOutClearsThePaymentRecordAndShowsHomeSignedOut() throws Exception {
        MainActivity activity = signIn("7000120005", "/account#profile", "Sign out");
        // Both payment keys are written by hand to check that sign-out removes them whatever they
        // hold.
        activity.getPreferences(0).edit().putString("nativePendingPaymentV1", "{}").putString("nativePaymentIntent", "x").apply();
        tap("Sign out");
        confirm("Continue");
        waitFor("All draws");
        assertFalse(activity.getPreferences(0).contains("nativePendingPaymentV1"));
        assertFalse(activity.getPreferences(0).contains("nativePaymentIntent"));
        // String.valueOf keeps the check working if no cookie string is left after sign-out.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(backend().origin() + "/")).contains(userNo(activity)));
        follow("https://fortuna.example/account#profile");
        waitFor("Sign in to continue.");
    }

    @Test
    public void profileShowsTheAccountAndTogglesAdMeasurement() throws Exception {
        MainActivity activity = signIn("7000120006", "/account#profile", "Ad measurement");
        assertTrue(shows(screen, "Account ID " + userNo(activity)));
        assertTrue(shows(screen, "Link Google") && shows(screen, "Terms") && shows(screen, "Regulatory status"));
        tap("Ad measurement");
        confirm("Turn off");
        waitFor("Ad measurement turned off.");
        // The server setting is read directly, to confirm the toggle reached the backend and not
        // just the screen.
        assertFalse(api("GET", "/api/v1/ad-measurement", null).getJSONObject("data").getBoolean("enabled"));
        tap("Ad measurement");
        confirm("Turn on");
        waitFor("Ad measurement turned on.");
    }

    @Test
    public void topUpPaysThroughTheGatewayAndReturnsToTheWallet() throws Exception {
        // ₹200 of entries with ₹50 in the wallet: ₹500 is the cheapest package that covers the ₹150 short.
        MainActivity activity = signIn("7000120007", "/account?entryTotalPaisa=20000#top-up", "Pay ₹500 securely");
        tap("Pay ₹500 securely");
        waitFor("Check payment status");
        // The gateway is opened as an activity started on the application, which is where the test
        // reads it from.
        Intent gateway = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String intentNo = activity.customerView.pendingPaymentIntent;
        assertEquals("https://pay.cashgit.com/checkout/" + intentNo, gateway.getDataString());
        assertTrue(activity.getPreferences(0).getString("nativePendingPaymentV1", "").contains(intentNo));
        // The activity is stopped, the payment is marked paid on the server, and the activity is
        // restarted, which imitates coming back from the gateway. The loop then gives the status
        // check up to five 2.5-second steps to show ₹550.00, the ₹50 bonus plus ₹500.
        controller.pause().stop();
        backend().markPaid(intentNo);
        controller.restart().start().resume();
        for (int i = 0; i < 5 && !shows(screen, "₹550.00"); i++) {
            pass(Duration.ofMillis(2500));
            Thread.sleep(100);
        }
        waitFor("Deposit Balance");
        assertTrue(shows(screen, "₹550.00"));
    }

    @Test
    public void anUnpaidPaymentIsPolledFortyTimesAtMost() throws Exception {
        MainActivity activity = signIn("7000120012", "/account#top-up", "Pay ₹100 securely");
        tap("Pay ₹100 securely");
        waitFor("Check payment status");
        // Each 5-second step lets one poll run, and the await waits for that check to finish. The
        // loop allows 60 steps, but the screen must give up after 40 attempts.
        for (int i = 0; i < 60 && !shows(screen, "Payment is still being checked."); i++) {
            pass(Duration.ofSeconds(5));
            await("a payment check", () -> !activity.customerView.paymentPollEnabled);
        }
        assertTrue(shows(screen, "Payment is still being checked."));
        assertEquals(40, activity.customerView.pollAttempts);
    }

    @Test
    public void topUpChoosesTheLargestWhenNothingCoversTheShortfall() throws Exception {
        // ₹5,000 of entries minus the ₹50 balance leaves ₹4,950, which is more than any package,
        // so the largest, ₹2,000, is offered. Without entryTotalPaisa the ₹100 package is offered.
        signIn("7000120008", "/account?entryTotalPaisa=500000#top-up", "Pay ₹2,000 securely");
        assertTrue(shows(screen, "You need ₹4,950.00 more for these entries."));
        follow("https://fortuna.example/account#top-up");
        waitFor("Pay ₹100 securely");
    }

    @Test
    public void anOpenPaymentCanBeContinuedCheckedOrAbandoned() throws Exception {
        MainActivity activity = signIn("7000120009", "/account#top-up", "Pay ₹100 securely");
        // A payment opened elsewhere: the app learns of it from the 409.
        String intentNo = api("POST", "/api/v1/recharges", new JSONObject().put("packageCode", "INR_100"))
            .getJSONObject("data").getString("intent_no");
        tap("Pay ₹100 securely");
        waitFor("You have an open payment. Finish or check it first.");
        assertTrue(shows(screen, "Payment " + intentNo));
        tap("Continue this payment");
        confirm("Continue");
        await("the gateway", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://pay.cashgit.com/checkout/" + intentNo,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        tap("Check payment status");
        waitFor("₹100.00 · Pending");
        tap("Bank not debited — try another payment");
        confirm("Continue");
        // The wallet page's three parts all in, so that none lands in the next test.
        await("the payment abandoned", () -> !shows(screen, "Payment " + intentNo) && shows(screen, "Pay ₹100 securely")
            && !activity.customerView.walletShown);
    }

    @Test
    public void paymentHistoryIsPagedWithLoadMore() throws Exception {
        signIn("7000120010", "/account#payments", "No payments yet.");
        String oldest = null;
        // 21 recharges are created and retried, more than one page shows, so the oldest stays
        // hidden until Load more is tapped.
        for (int i = 0; i < 21; i++) {
            String intentNo = api("POST", "/api/v1/recharges", new JSONObject().put("packageCode", "INR_100"))
                .getJSONObject("data").getString("intent_no");
            api("POST", "/api/v1/recharges/" + intentNo + "/retry", new JSONObject().put("confirmNoDebit", true));
            if (oldest == null) oldest = intentNo;
        }
        String first = oldest;
        follow("https://fortuna.example/account#payment-history");
        waitFor("Load more");
        assertFalse(shows(screen, "Payment " + first));
        tap("Load more");
        waitFor("Payment " + first);
    }

    @Test
    public void withdrawalChecksTheBankFormAndBlocksAnotherWhileOpen() throws Exception {
        MainActivity activity = signIn("7000120011", "/account#profile", "Account ID");
        // 20000 paisa is ₹200, so the ₹100 option fits within the winnings while ₹500 is not
        // offered.
        backend().creditWinnings(userNo(activity), 20000);
        follow("https://fortuna.example/account#withdrawals");
        waitFor("Account holder name");
        assertTrue(shows(screen, "Winnings Balance: ₹200.00"));
        assertTrue(shows(screen, "₹100.00") && !shows(screen, "₹500.00"));
        type("Bank name", "State Bank");
        // The lowercase IFSC and the spaced, dashed account number pass, but the one-letter holder
        // name makes the bank check fail.
        type("IFSC code", "sbin0001234");
        type("Bank account number", "1234 5678-90");
        type("Account holder name", "A");
        tap("Confirm bank details");
        waitFor("Check bank name, 11-character IFSC");
        type("Account holder name", "Asha Rao");
        tap("Confirm bank details");
        confirm("Continue");
        waitFor("Withdrawal submitted.");
        // Returning to withdrawals with one still open shows the blocking message instead of a new
        // form.
        follow("https://fortuna.example/account#withdrawals");
        waitFor("A withdrawal is being checked.");
        follow("https://fortuna.example/account#withdrawal-history");
        waitFor("Processing");
    }
}
