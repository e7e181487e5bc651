/*
 * Drives MainActivity under Robolectric through the draw screen held in activity.eventView. Each
 * test launches the app on a site link or on none, waits for the screen's ready flags, then taps
 * views found by text or tag and checks what shows in the view tree and in the latest dialog.
 * Sign-in goes through the app's own OTP screen, using the code read back from the backend helper.
 * Some tests also call the backend's HTTP API directly, to add other participants or to mark a
 * top-up paid. All tests share one backend, so counts are read before an entry and participant
 * totals are checked only as lower bounds.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static in.valrero.app.AppTestSupport.shows;
import static in.valrero.app.AppTestSupport.texts;
import static in.valrero.app.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ClickOwner;

/** Event jobs: draw detail, entries, the login/top-up hand-off and sharing, all from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * The draw link most tests open; its event is titled Smartphone 256 GB, while the share test
     * expects a task's site link instead.
     */
    private static final String LINK = "https://fortuna.example/issues/2026121600001";

    /**
     * Returns the most recent dialog's decor view only while that dialog is still showing, and
     * null otherwise, so a dismissed dialog's text no longer counts.
     */
    private static View dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /**
     * False when no dialog is showing; otherwise true if the text appears anywhere in the dialog's
     * view tree, as judged by shows.
     */
    private static boolean dialogShows(String text) {
        View dialog = dialogShown();
        return dialog != null && shows(dialog, text);
    }

    /**
     * The event view is one object for the whole activity; waiting for both ready flags and the
     * title means later taps act on a loaded event whose account state is known.
     */
    private static ClickOwner openEvent(MainActivity activity, String title) throws Exception {
        ClickOwner event = activity.eventView;
        await("the event", () -> event.eventReady && event.accountChecked && shows(event, title));
        return event;
    }

    /** Signs in through the app's own login screen (shown after Enter when signed out). */
    private static void signIn(View screen, String mobile) throws Exception {
        // The mobile field is found by its tag and the buttons by their text; both must exist
        // before typing, because the login screen only comes up after Enter.
        await("the login screen", () -> screen.findViewWithTag("Mobile number") != null && viewWithText(screen, "Get OTP") != null);
        ((EditText) screen.findViewWithTag("Mobile number")).setText(mobile);
        viewWithText(screen, "Get OTP").performClick();
        await("the OTP screen", () -> viewWithText(screen, "Verify & continue") != null);
        ((EditText) screen.findViewWithTag("native-login-otp")).setText(backend().lastOtp(mobile));
        viewWithText(screen, "Verify & continue").performClick();
    }

    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void anEventLinkShowsTheDrawItsResultRelatedPrizesAndDialogs() throws Exception {
        MainActivity activity = launch(LINK).get();
        ClickOwner event = openEvent(activity, "Smartphone 256 GB");
        await("related prizes and the previous result", () -> shows(event, "Smart watch") && event.previousNumberText.getText().toString().startsWith("42"));
        // The failure message is the full list of texts on the event, so a mismatch shows what was
        // there instead.
        assertTrue(texts(event).toString(), shows(event, "₹10.00 / entry") && shows(event, " of 500") && shows(event, "EVENT 2026121600001"));
        assertTrue(shows(event, "A new smartphone, 256 GB"));
        // A signed-out visitor has no numbers in this draw, so the own-numbers field reads None.
        assertEquals("None", event.ownNumbersText.getText().toString());
        viewWithText(event, "Entry rules").performClick();
        await("the rules", () -> dialogShows("One entry gives a 1 in 500 chance"));
        // Each info dialog is closed before the next button is clicked, so every click lands on
        // the event screen.
        ShadowDialog.getLatestDialog().dismiss();
        viewWithText(event, "Public number source").performClick();
        await("the number source", () -> dialogShows("The winning number comes from a public random source."));
        ShadowDialog.getLatestDialog().dismiss();
        viewWithText(event, "Draw schedule").performClick();
        await("the schedule", () -> dialogShows("Entries close"));
    }

    @Test
    public void signedOutEnterSignsInComesBackWithTheQuantityAndConfirmsTheEntry() throws Exception {
        // Starting without a session makes Enter lead to the login screen first.
        AppTestSupport.signedOut();
        MainActivity activity = launch("https://fortuna.example/tasks/TASK-10000002").get();
        View screen = activity.getWindow().getDecorView();
        ClickOwner event = openEvent(activity, "Smart watch");
        // Other tests may have entered this draw on the shared stand-in: count from what it shows now.
        int soldBefore = Integer.parseInt(texts(event).stream().filter(t -> t.matches("[0-9]+ of 200")).findFirst().get().split(" ")[0]);
        // One plus tap from the starting quantity of one; after the round trip through sign-in the
        // quantity must still read 2.
        viewWithText(event, "+").performClick();
        assertEquals("Enter Now for ₹10", event.confirmButton.getText().toString());
        event.confirmButton.performClick();
        signIn(screen, "9876511101");
        await("the event again", () -> event.getVisibility() == View.VISIBLE && event.eventReady && event.accountChecked);
        assertEquals(2, event.readQuantity());
        event.confirmButton.performClick();
        // The first confirm only opens a dialog; the entry itself is made by the dialog's positive
        // button.
        await("the confirm dialog", () -> dialogShows("Enter 2 times for ₹10.00?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the confirmed entry", () -> dialogShows("Entry confirmed") && dialogShows("Order "));
        // Keeps only the digits, commas and spaces after Your numbers: in the joined dialog texts;
        // for example [Entry confirmed, Order 5, Your numbers: 17, 88] becomes 17, 88.
        String numbers = texts(dialogShown()).toString().replaceAll("(?s).*Your numbers: ([0-9, ]+).*", "$1").trim();
        await("own numbers", () -> numbers.equals(event.ownNumbersText.getText().toString()));
        assertTrue(texts(event).toString(), shows(event, (soldBefore + 2) + " of 200"));
        // After a confirmed entry, the file at the event persistence's holder path must no longer
        // exist.
        assertFalse(Files.exists((Path) event.persistence.holder));
        ShadowDialog.getLatestDialog().dismiss();
        // Twenty-one other users each enter once, with mobiles ending 00 through 20, so together
        // with this user the draw has at least 22 participants.
        for (int i = 0; i < 21; i++) enterAsAnotherUser("96000001" + String.format("%02d", i), "2026121600002");
        ((View) event.entriesEmptyText.getParent()).performClick();
        await("the participants", () -> dialogShows("Participants") && dialogShows("2"));
        // More than a page of participants: Next goes through pages that each list others, and ends.
        Set<String> listed = new HashSet<>();
        for (int page = 1; ; page++) {
            int shown = page;
            await("participants page " + page, () -> dialogShows("Participants · page " + shown));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            for (String text : texts(dialog.getWindow().getDecorView())) {
                // Inside a row's text, a user number is eight digits after two spaces and before a
                // newline; Set.add returns false for a repeat, which fails the test.
                Matcher userNo = Pattern.compile("  ([0-9]{8})\n").matcher(text);
                if (userNo.find()) assertTrue("listed twice: " + userNo.group(1), listed.add(userNo.group(1)));
            }
            Button next = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // A missing or hidden positive button means the last page has been reached.
            if (next == null || next.getVisibility() != View.VISIBLE) break;
            // Caps the loop at five pages, so a Next button that never hides fails the test
            // instead of looping forever.
            assertTrue("more pages than participants", page < 5);
            next.performClick();
        }
        // At least, not exactly, 22, because other tests may have entered this draw too.
        assertTrue(listed.size() >= 22);
    }

    /** Another user of the stand-in signs in and enters a draw once through the site's API, outside the app. */
    private static void enterAsAnotherUser(String mobile, String issue) throws Exception {
        // Asks for an OTP; the data.requestNo field of the response ties the verify call to this
        // request.
        HttpURLConnection sent = post("/api/v1/auth/otp/send", null, new JSONObject().put("mobile", mobile));
        String requestNo = new JSONObject(new String(sent.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("requestNo");
        // Verifies with the last OTP the backend issued for this mobile.
        HttpURLConnection verified = post("/api/v1/auth/otp/verify", null, new JSONObject().put("requestNo", requestNo).put("otp", backend().lastOtp(mobile)));
        // Every Set-Cookie header, matched without regard to case, is joined with semicolons into
        // the single Cookie header the entry call sends.
        String cookies = verified.getHeaderFields().entrySet().stream().filter(h -> "Set-Cookie".equalsIgnoreCase(h.getKey()))
            .flatMap(h -> h.getValue().stream()).collect(Collectors.joining("; "));
        // Enters the given issue with one slot as that user.
        post("/api/v1/issues/" + issue + "/participate", cookies, new JSONObject().put("slots", 1));
    }

    /**
     * Posts a JSON body to the backend origin with a fresh random Idempotency-Key on each call,
     * and fails the test on any status but 200; the open connection is returned so callers can
     * read its body and headers.
     */
    private static HttpURLConnection post(String path, String cookie, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().origin() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Idempotency-Key", UUID.randomUUID().toString());
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Try-with-resources closes the body stream before the status code is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, c.getResponseCode());
        return c;
    }

    /** Signs in from the event's Enter, asks for 6 entries (more than the bonus covers) and pays for the top-up. */
    private static ClickOwner payTopUpFromTheEvent(ActivityController<MainActivity> controller, String mobile, Runnable beforePaying) throws Exception {
        MainActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        ClickOwner event = openEvent(activity, "Smartphone 256 GB");
        // Enter while signed out leads to the login screen.
        event.confirmButton.performClick();
        signIn(screen, mobile);
        await("the event again", () -> event.getVisibility() == View.VISIBLE && event.eventReady && event.accountChecked);
        // Five plus taps on top of the starting quantity of one ask for 6 entries.
        for (int i = 0; i < 5; i++) viewWithText(event, "+").performClick();
        event.confirmButton.performClick();
        // The pay button names the amount once the packages are in.
        await("the top-up", () -> event.getVisibility() != View.VISIBLE && screen.findViewWithTag("native-topup-pay") != null
            && viewWithText(screen, "Pay securely") == null);
        // 6 entries at ₹10 each make ₹60, which is 6000 paisa in the route the top-up screen opens
        // with.
        assertEquals("/account?entryTotalPaisa=6000#top-up", activity.customerView.currentRoute);
        // Runs the caller's hook while the top-up screen is up and before paying; the stale
        // hand-off test ages the hand-off here.
        beforePaying.run();
        screen.findViewWithTag("native-topup-pay").performClick();
        await("the checkout", () -> activity.topUpIntent != null);
        // The checkout starts as an outside activity, and its URL must begin with the payment
        // site's address.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://pay.cashgit.com/"));
        // Pausing before the backend marks the top-up paid and resuming afterwards mimics a return
        // from the checkout, so the app first sees the payment on resume.
        controller.pause();
        backend().markPaid(activity.topUpIntent);
        controller.resume();
        return event;
    }

    @Test
    public void tooSmallABalanceGoesToTopUpAndThePaymentBringsTheEventBack() throws Exception {
        ClickOwner event = payTopUpFromTheEvent(launch(LINK), "9876511102", () -> {});
        // Back from the checkout, the paid top-up brings the event back and makes the entry.
        await("the entry after payment", () -> event.getVisibility() == View.VISIBLE && dialogShows("Entry confirmed") && dialogShows("Paid ₹60"));
        // Six own numbers, split on comma and space, one for each entry paid for.
        await("own numbers", () -> event.ownNumbersText.getText().toString().split(", ").length == 6);
    }

    @Test
    public void aHandOffOlderThanAnHourIsDroppedAndThePaymentEndsAtTheAccount() throws Exception {
        ActivityController<MainActivity> controller = launch(LINK);
        ClickOwner event = payTopUpFromTheEvent(controller, "9876511104", () -> {
            try {
                // 3,601,000 ms puts the hand-off one hour and one second in the past, just over
                // the hour named in the test.
                controller.get().eventView.handoff.put("createdAt", System.currentTimeMillis() - 3_601_000L);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The top-up is paid and kept, but the stale hand-off neither brings the event back nor enters.
        View screen = controller.get().getWindow().getDecorView();
        // With the hand-off dropped, the paid top-up ends on the account menu with the new
        // balance, not on the event.
        await("the account menu", () -> shows(screen, "My entries") && shows(screen, "₹150.00"));
        assertEquals(View.GONE, event.getVisibility());
    }

    @Test
    public void shareSendsTheEventsSiteLinkToWhatsApp() throws Exception {
        MainActivity activity = launch(LINK).get();
        ClickOwner event = openEvent(activity, "Smartphone 256 GB");
        event.findViewWithTag("native-draw-share").performClick();
        await("the share sheet", () -> dialogShows("Share this event"));
        dialogShown().findViewWithTag("native-share-whatsapp").performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The started intent's URI carries the message in its text query parameter; that message
        // must end with the task's site link, not the issue link that was opened.
        String text = Uri.parse(sent.getDataString()).getQueryParameter("text");
        assertTrue(text, text.endsWith("https://fortuna.example/tasks/TASK-10000001"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetry() throws Exception {
        // An issue link whose load fails, so the error and the refresh button appear.
        MainActivity activity = launch("https://fortuna.example/issues/2026121699999").get();
        ClickOwner event = activity.eventView;
        await("the error", () -> event.refreshButton.isShown());
        assertTrue(shows(event, "We could not update this event."));
        // Retry loads the event again; when that load also fails, the refresh button is shown
        // again.
        event.refreshButton.performClick();
        await("the error again", () -> event.refreshButton.isShown());
    }

    @Test
    public void anUnconfirmedEntryIsCheckedAgainAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = launch(LINK);
        MainActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        ClickOwner event = openEvent(activity, "Smartphone 256 GB");
        event.confirmButton.performClick();
        signIn(screen, "9876511103");
        await("the event again", () -> event.getVisibility() == View.VISIBLE && event.eventReady && event.accountChecked);
        // As a run that stopped before the entry's answer came leaves it.
        event.persistence.writeRetryEntry(new unnamed.EntryIntent(event.event.terms.issueNo, event.event.termsFingerprint, event.getUserNo(), 3),
            "/tasks/TASK-10000001?issue=2026121600001");
        // The activity is destroyed outright, so the next launch can learn of the entry only from
        // what persistence wrote.
        controller.pause().stop().destroy();
        MainActivity again = launch(null).get();
        View screen2 = again.getWindow().getDecorView();
        pass(Duration.ofSeconds(6));
        await("the storefront", () -> viewWithText(screen2, "Smart watch") != null);
        // Opens a different draw from the one with the pending entry.
        tap(viewWithText(screen2, "Smart watch"));
        // Whichever event is opened, the unconfirmed entry's event is shown until it is resolved.
        ClickOwner event2 = again.eventView;
        await("the unconfirmed entry", () -> event2.isShown() && "Check entry".contentEquals(event2.confirmButton.getText()));
        assertTrue(shows(event2, "Smartphone 256 GB") && shows(event2, "An earlier entry is not confirmed."));
        event2.confirmButton.performClick();
        // Paid ₹30 is the retry record's 3 entries at ₹10 each.
        await("the confirmed entry", () -> dialogShows("Entry confirmed") && dialogShows("Paid ₹30"));
    }
}
