/*
 * Drives MainActivity under Robolectric through links, taps and dialogs against the backend from
 * AppTestSupport, covering account records, prizes, support cases, notification settings and
 * content pages. A test launches the activity, often signs in with signIn, sets up data by calling
 * the API directly through call and enter, then waits with await until the expected texts show.
 * Views are found by their shown text, so inputs, tap and dialogView see only what is visible. The
 * static mobiles counter is shared by every sign-in in one run.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** Account jobs: records, prizes, support, notifications and content pages, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Added to each generated mobile number so that two sign-ins whose nanoTime remainders
     * coincide still get different numbers.
     */
    private static int mobiles;

    /** Signs in through the app's own login screen with a fresh mobile number; returns the screen. */
    static View signIn(MainActivity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Advances the main looper clock six seconds, so anything the launch posted with a delay
        // up to that long runs before the login link is handled.
        pass(Duration.ofSeconds(6));
        // Builds the number from "98765" and five zero-padded digits. For example, a nanoTime
        // remainder of 123 with mobiles at 0 gives 10123, so the number is "9876510123".
        String mobile = "98765" + String.format("%05d", 10000 + (int) (System.nanoTime() % 80000) + mobiles++);
        activity.handleLink("/login");
        await("the login screen", () -> viewWithText(screen, "Get OTP") != null);
        inputs(screen).get(0).setText(mobile);
        viewWithText(screen, "Get OTP").performClick();
        await("the OTP screen", () -> viewWithText(screen, "Verify & continue") != null);
        // The code typed in is whatever the backend last issued for this number, read from the
        // backend object directly.
        inputs(screen).get(0).setText(backend().lastOtp(mobile));
        viewWithText(screen, "Verify & continue").performClick();
        // Sign-in counts as done once the customer view's session token reports a non-empty
        // account key.
        await("the signed-in wallet", () -> activity.customerView.sessionToken.accountKey().length() > 0);
        return screen;
    }

    /** Sends one request with the signed-in account's own client (off the main thread); returns its data. */
    static Object call(MainActivity activity, String method, String path, JSONObject body) throws Exception {
        // The one-element array carries the result out of the lambda, and join makes the thread's
        // write visible here. If the request throws, the exception ends only the worker thread,
        // out[0] stays null and call returns null.
        Object[] out = new Object[1];
        Thread t = new Thread(() -> {
            try {
                // Each call sends a fresh random UUID string as the fourth argument and returns
                // the "data" member of the response JSON.
                out[0] = activity.customerView.sessionToken.execute(method, path, body, UUID.randomUUID().toString(), null, null).json.get("data");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The main thread blocks in join, so the main looper does not run until the request has
        // finished.
        t.start();
        t.join();
        return out[0];
    }

    /** Buys entries in an open draw; returns the entry numbers. */
    static JSONArray enter(MainActivity activity, String issue, int slots) throws Exception {
        // The entry numbers returned here are what a test later passes to drawWinner to make the
        // account win.
        JSONObject order = (JSONObject) call(activity, "POST", "/api/v1/issues/" + issue + "/participate", new JSONObject().put("slots", slots));
        return order.getJSONArray("entryNumbers");
    }

    static List<EditText> inputs(View view) {
        List<EditText> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<EditText> out) {
        // A hidden view ends the walk of its whole subtree, so fields on hidden pages never shift
        // the indices tests use. Fields come in depth-first order.
        if (!view.isShown()) return;
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    static void tap(View root, String text) {
        View view = viewWithText(root, text);
        // A text that is not found fails with every shown text in the message. Otherwise the loop
        // below climbs from the label to the nearest ancestor with a click listener, because the
        // label often sits inside a clickable row.
        assertNotNull("no " + text + " in " + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs the main-looper tasks due now, so whatever the click posted is handled before the
        // test goes on.
        pass(Duration.ZERO);
    }

    static View dialogView() {
        // Only the most recently created AlertDialog is reachable, so a test reads a dialog's
        // fields before anything opens another.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void recordsListEntriesWalletHistoryAndDrawHistory() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = signIn(activity);
        enter(activity, "2026121600002", 2);
        String userNo = ((JSONObject) call(activity, "GET", "/api/v1/auth/session", null)).getString("userNo");
        activity.handleLink("/users/" + userNo);
        await("my player profile", () -> shows(screen, "Smart watch"));
        activity.handleLink("/account#participations");
        await("my entries", () -> shows(screen, "Smart watch") && viewWithText(screen, "View event") != null);
        // Relies on the entries row placing its value as the second child of the same parent as
        // the "Your numbers" label.
        TextView numbers = (TextView) ((ViewGroup) viewWithText(screen, "Your numbers").getParent()).getChildAt(1);
        // The numbers text must contain no em dash. The text itself is the failure message.
        assertFalse(numbers.getText().toString(), numbers.getText().toString().contains("\u2014"));
        activity.handleLink("/account#wallet-history");
        await("wallet history", () -> shows(screen, "Welcome bonus") && shows(screen, "−₹10.00"));
        activity.handleLink("/draw-history?task=TASK-10000001");
        await("draw history", () -> shows(screen, "2026121500003") && shows(screen, "42"));
        tap(screen, "View event");
        await("the event", () -> activity.eventView.getVisibility() == View.VISIBLE);
        // The route on top of the navigation stack is the one View event opened, for the draw that
        // draw history listed.
        assertEquals("/issues/2026121500003", activity.navigationStack.peekLast().route);
    }

    @Test
    public void walletHistoryLoadsMorePages() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = signIn(activity);
        // "50000" paisa is ₹500, the amount of the INR_500 package. markPaid then settles that
        // payment on the backend before the entries are bought.
        JSONObject topUp = (JSONObject) call(activity, "POST", "/api/v1/recharges", new JSONObject().put("packageCode", "INR_500").put("expectedPaisa", "50000"));
        backend().markPaid(topUp.getString("intent_no"));
        for (int i = 0; i < 20; i++) enter(activity, "2026121600002", 1);
        activity.handleLink("/account#wallet-history");
        await("the first page", () -> viewWithText(screen, "Load more") != null);
        // The first page holds exactly 20 rows labelled Record, and the Load more button shows.
        assertEquals(20, java.util.Collections.frequency(texts(screen), "Record"));
        tap(screen, "Load more");
        await("the last page", () -> shows(screen, "Welcome bonus"));
        // Loading more brings the count to 22 and removes the button, so the list ends on its
        // second page, where the welcome bonus appears.
        assertEquals(22, java.util.Collections.frequency(texts(screen), "Record"));
        assertEquals(null, viewWithText(screen, "Load more"));
    }

    @Test
    public void prizesShareChooseCashDeliverAndTrack() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = signIn(activity);
        // Each draw's winner is set to the account's first entry there, giving the account two
        // prizes: one with a ₹8,000 cash option and one with ₹25,000.
        backend().drawWinner("2026121600001", enter(activity, "2026121600001", 1).getInt(0));
        backend().drawWinner("2026121600002", enter(activity, "2026121600002", 1).getInt(0));
        activity.handleLink("/account#prizes");
        await("the prizes", () -> shows(screen, "Choose ₹8,000.00 cash") && shows(screen, "Choose ₹25,000.00 cash"));
        tap(screen, "Share my win · Get ₹10.00");
        assertTrue(shows(dialogView(), "Draw 2026121600002"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the shared post", () -> viewWithText(screen, "View my post") != null);
        tap(screen, "Choose ₹8,000.00 cash");
        // The confirm button runs the cash choice that WalletAction prepared for its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the chosen prize loses its cash button; the other keeps it.
        await("the cash choice", () -> !shows(screen, "Choose ₹8,000.00 cash") && shows(screen, "Choose ₹25,000.00 cash"));
        tap(screen, "Choose product delivery");
        List<EditText> fields = inputs(dialogView());
        // Eight values fill the delivery fields in on-screen order. The two empty strings leave
        // those fields blank, and the form is still accepted.
        String[] address = {"Asha Rao", "9876500000", "12 Park Street", "", "Kolkata", "West Bengal", "700016", ""};
        for (int i = 0; i < address.length; i++) fields.get(i).setText(address[i]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the tracking link", () -> viewWithText(screen, "Track shipment") != null);
        tap(screen, "Track shipment");
        // Trailing digits are cut before comparing, so any shipment number at the end of the
        // tracking link passes.
        assertEquals("https://track.example/", shadowOf(activity).getNextStartedActivity().getDataString().replaceAll("[0-9]+$", ""));
    }

    @Test
    public void supportCaseChecksReplyRefundAttachAndChannels() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = signIn(activity);
        activity.handleLink("/account#support");
        await("support", () -> shows(screen, "No support requests yet."));
        tap(screen, "Open support request");
        View form = dialogView();
        ((android.widget.Spinner) form.findViewWithTag("Support category")).setSelection(1);
        List<EditText> fields = inputs(form);
        // "Help" has four characters, one short of the five the error names, so the first submit
        // must be refused with the dialog still open.
        fields.get(0).setText("Help");
        fields.get(2).setText("My top-up did not arrive.");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the form is checked for the error.
        pass(Duration.ZERO);
        assertTrue(shows(form, "Enter a subject and description of at least 5 characters."));
        // Only the subject changes. The description typed earlier still stands, so the second
        // submit is accepted.
        fields.get(0).setText("Missing top-up");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the case", () -> shows(screen, "Missing top-up"));
        inputs(screen).get(0).setText("Any news on this?");
        tap(screen, "Send reply");
        // The reply shows after a line break inside a longer text, and the page then offers the
        // refund bank form.
        await("the reply", () -> shows(screen, "\nAny news on this?") && viewWithText(screen, "Bank details for approved refund") != null);
        tap(screen, "Bank details for approved refund");
        View bank = dialogView();
        List<EditText> bankFields = inputs(bank);
        String[] details = {"State Bank", "SBIN0001234", "123456789012", "Asha Rao"};
        for (int i = 0; i < details.length; i++) bankFields.get(i).setText(details[i]);
        tap(bank, "Confirm bank details");
        // Once the case holds its payout recipient, the page reloads without the bank form button.
        await("the refund details", () -> shows(screen, "Any news on this?") && viewWithText(screen, "Bank details for approved refund") == null);
        tap(screen, "Attach file · JPEG, PNG or PDF");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started with request code 1401, the code WalletAction's file case
        // passes to startActivityForResult.
        assertEquals(1401, picker.requestCode);
        Robolectric.buildContentProvider(FileProvider.class).create();
        File dir = new File(activity.getCacheDir(), "app-updates");
        dir.mkdirs();
        File png = new File(dir, "proof.png");
        // A 4 by 4 PNG written to the cache gives the attachment real image bytes.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = android.net.Uri.parse("content://in.valrero.app.updates/app-updates/proof.png");
        // The shadow resolver returns this file's stream for the content URI, so reading that URI
        // yields the PNG.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(png));
        // Delivers the picker result by hand, with RESULT_OK and the URI as data. The callback set
        // before the picker started handles it.
        activity.onActivityResult(1401, Activity.RESULT_OK, new Intent().setData(uri));
        await("the attachment", () -> viewWithText(screen, "View attachment · image/png") != null);
        tap(screen, "View attachment · image/png");
        await("the image", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shows(dialogView(), "Attachment"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(screen, "Telegram");
        // The channel row starts an external activity, and its data string is compared whole.
        assertEquals("https://t.me/example_support", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsPageFollowsThePermissionAndTheOptIn() throws Exception {
        MainActivity activity = launch("https://fortuna.example/account#notifications").get();
        View screen = activity.getWindow().getDecorView();
        await("the page", () -> shows(screen, "Get draw results and updates"));
        // Three switches read Off before the permission is granted.
        assertEquals(3, java.util.Collections.frequency(texts(screen), "Off"));
        tap(screen, "Enable notifications");
        // Enable asks for the permission under request code 1903, which the
        // onRequestPermissionsResult call below hands back.
        assertEquals(1903, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // The grant result 0 is PackageManager.PERMISSION_GRANTED. The permission is also granted
        // on the shadow application, so a later permission check agrees.
        activity.onRequestPermissionsResult(1903, new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        await("notifications on", () -> shows(screen, "Notifications are on"));
        assertTrue(shows(screen, "Notification setup is pending."));
        assertEquals(3, java.util.Collections.frequency(texts(screen), "On"));
        // getNextStartedActivity removes what it returns, so the empty loop drains every activity
        // started so far, and the next one read is the one the row tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        tap(screen, "Draw results and prizes");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Tapping the row opens the system settings for the draw_results channel.
        assertEquals("draw_results", settings.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID));
    }

    @Test
    public void contentPagesLoadFromTheirEndpoints() throws Exception {
        MainActivity activity = launch("https://fortuna.example/legal/refund-policy").get();
        View screen = activity.getWindow().getDecorView();
        await("the policy", () -> shows(screen, "This page explains the refund policy of the site."));
        activity.handleLink("/verify?issue=2026121500003");
        await("the verification", () -> shows(screen, "42"));
        assertTrue(shows(screen, "Verified result · 2026121500003"));
        activity.handleLink("/products/PRD-WATCH0000001");
        await("the product", () -> shows(screen, "EVENT 2026121600002"));
        // A legal page the backend does not know shows the Page not found error instead of
        // content.
        activity.handleLink("/legal/no-such-page");
        await("the error", () -> shows(screen, "Page not found."));
    }
}
