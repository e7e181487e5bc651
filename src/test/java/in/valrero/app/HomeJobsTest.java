/*
 * Runs the home side of MainActivity under Robolectric: the storefront's draw grid and banner,
 * pull-to-refresh, the results and messages tabs, notification intents, and the account menu with
 * its wallet. Helpers open the activity past the launch overlay and tap views by their text by
 * climbing to an ancestor that has a click listener. The sign-in helper goes through the OTP
 * screen and waits for the session cookie and the loaded account data before it returns the user
 * number. Messages are created through the backend helper for that user number. Two tests point
 * the valrero.origin property at a loopback address to force failed loads and restore it in a
 * finally block.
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

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import java.io.File;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.CatalogueCache;
import unnamed.DrawCardView;
import unnamed.PullRefreshLayout;

/** Home jobs run from MainActivity: storefront, results, messages, account menu and wallet. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** Other test classes move valrero.origin; these jobs all run against the shared stand-in. */
    @Before
    public void pointAtTheStandIn() throws Exception {
        AppTestSupport.pointAtBackend();
    }

    static MainActivity open(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        // When the launch overlay is present, its continue button dismisses it so the home view
        // can be reached.
        if (activity.overlayView != null) activity.overlayView.findViewById(R.id.launchContinue).performClick();
        pass(Duration.ZERO);
        return activity;
    }

    static void tap(View screen, String text) {
        View view = viewWithText(screen, text);
        // Fails with every text on the screen, so a missing label is easy to track down.
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + texts(screen));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        pass(Duration.ZERO);
    }

    static EditText field(View view) {
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in through the app's OTP login screen and opens /account; returns the user number. */
    static String signIn(MainActivity activity, String mobile) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // returnTo carries /account in URL-encoded form; the check below navigates there anyway if
        // the route differs after sign-in.
        activity.navigateTo("/login?returnTo=%2Faccount", false);
        await("the login screen", () -> shows(screen, "Get OTP"));
        field(screen).setText(mobile);
        tap(screen, "Get OTP");
        await("the OTP step", () -> shows(screen, "Verify & continue"));
        field(screen).setText(backend().lastOtp(mobile));
        tap(screen, "Verify & continue");
        String cookieUrl = backend().origin() + "/";
        // Sign-in counts as done once the WebView cookie store holds valrero_session for the
        // backend origin; String.valueOf turns a null cookie into the text null, so the check
        // fails and is tried again.
        await("the session", () -> String.valueOf(CookieManager.getInstance().getCookie(cookieUrl)).contains("valrero_session="));
        if (!"/account".equals(activity.homeView.currentRoute)) activity.navigateTo("/account", false);
        // The user number is read only after /account has loaded the account data.
        await("the account", () -> activity.homeView.accountData != null);
        return activity.homeView.accountData.getString("userNo");
    }

    static View screen(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void storefrontFiltersDrawsShowsBannerAndOpensACard() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        // Also waits for the first card's image, so the grid is fully bound before the filters are
        // tapped.
        await("the draws and their images", () -> shows(screen, "Smart watch")
            && activity.homeView.drawGrid.getChildCount() > 0
            && ((DrawCardView) activity.homeView.drawGrid.getChildAt(0)).imageView.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.homeView.promoView.getVisibility());
        tap(screen, "Completed");
        await("the ended draws", () -> shows(screen, "DRAW 2026121500003") && !shows(screen, "Smart watch"));
        tap(screen, "Open");
        await("the open draws", () -> shows(screen, "Smart watch") && !shows(screen, "DRAW 2026121500003"));
        tap(screen, "Smart watch");
        await("the draw page", () -> activity.eventView.getVisibility() == View.VISIBLE && shows(screen, "Smart watch"));
    }

    @Test
    public void bannerTapOpensItsTarget() throws Exception {
        MainActivity activity = open(launch(null));
        await("the banner", () -> activity.homeView.promoView.getVisibility() == View.VISIBLE);
        activity.homeView.promoView.performClick();
        await("the banner's draw", () -> activity.eventView.getVisibility() == View.VISIBLE && shows(screen(activity), "Smartphone 256 GB"));
    }

    @Test
    public void pullDownReloadsTheDraws() throws Exception {
        MainActivity activity = open(launch(null));
        await("the draws", () -> shows(screen(activity), "Smart watch") && !activity.homeView.loadingDraws);
        // drawsRequestId counts draw loads; a larger value later shows the pull started a new
        // load.
        int loads = activity.homeView.drawsRequestId;
        PullRefreshLayout pull = activity.homeView.swipeRefresh;
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: the down at y=100, then moves at 120, 160 and so on up to 480 in
        // 40-pixel steps, then the up at 500, a 400-pixel pull with event times rising throughout.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 40) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        // The layout must report refreshing right after release, before the reload finishes.
        assertTrue(pull.refreshing);
        await("the reload", () -> activity.homeView.drawsRequestId > loads && !pull.refreshing && shows(screen(activity), "Smart watch"));
    }

    @Test
    public void bannerTargetsAreIssuesProductsOrSiteLinks() throws Exception {
        MainActivity activity = open(launch(null));
        String image = "/media/0b6f4c1e-2f55-4c0a-9f1e-3d2b1a0c9e8d.png";
        // Each case is a target type, a target value and the expected route, which is null where
        // the banner must hide: a product code maps to its product page, a site path stays as
        // given, and the //elsewhere link and the bare issue value give no route.
        String[][] cases = {{"product", "PRD-ABCDEFGHJK12", "/products/PRD-ABCDEFGHJK12"}, {"url", "/account#prizes", "/account#prizes"},
            {"url", "//elsewhere.example/x", null}, {"issue", "12345", null}};
        for (String[] c : cases) {
            activity.homeView.bindPromo(new JSONObject().put("target_type", c[0]).put("target_value", c[1]).put("image_url", image));
            // The target value doubles as the failure message.
            assertEquals(c[1], c[2], activity.homeView.targetRoute);
            assertEquals(c[2] == null ? View.GONE : View.VISIBLE, activity.homeView.promoView.getVisibility());
        }
    }

    @Test
    public void savedDrawsShowWhenTheLoadFails() throws Exception {
        String origin = backend().origin();
        String dead = "http://127.0.0.1:9";
        JSONObject saved = new JSONObject().put("issues", new JSONArray().put(new JSONObject()
            .put("issue_no", "2026121400009").put("name", "Saved camera").put("slot_value_paisa", "500")
            .put("sold_slots", "1").put("total_slots", "10").put("participation_open", true)));
        // The catalogue is saved under the key all with the dead origin the app is then launched
        // against, stamped with the current time.
        new CatalogueCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "native-catalogue-v1"), dead)
            .writeCachedCatalogue("all", saved, System.currentTimeMillis());
        // The finally block puts the backend origin back for the tests that follow.
        System.setProperty("valrero.origin", dead);
        try {
            MainActivity activity = open(launch(null));
            View screen = screen(activity);
            await("the saved draws and the error", () -> shows(screen, "Saved camera") && shows(screen, "Showing saved draws."));
            assertTrue(shows(screen, "Retry"));
        } finally {
            System.setProperty("valrero.origin", origin);
        }
    }

    @Test
    public void failedLoadWithNothingSavedShowsRetry() throws Exception {
        String origin = backend().origin();
        System.setProperty("valrero.origin", "http://127.0.0.1:9");
        try {
            MainActivity activity = open(launch(null));
            View screen = screen(activity);
            await("the error", () -> shows(screen, "No connection. Check your network and try again.") && shows(screen, "Retry"));
        } finally {
            System.setProperty("valrero.origin", origin);
        }
    }

    @Test
    public void resultsListDrawsAndMineAsksToSignIn() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        tap(screen, "Results");
        await("the results", () -> shows(screen, "Draw #2026121500003"));
        tap(screen, "My draws");
        await("the sign-in prompt", () -> shows(screen, "Sign in to view your draw results."));
        tap(screen, "Sign in");
        await("the login screen", () -> shows(screen, "Get OTP"));
    }

    @Test
    public void messagesOpenMarkReadAndMarkAll() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        String userNo = signIn(activity, "9876500011");
        // Twenty notes plus the two below make 22 messages for this user, more than the first page
        // shows.
        for (int i = 1; i <= 20; i++) backend().notify(userNo, "Note " + i, "body " + i, "/account");
        backend().notify(userNo, "Wallet credited", "Issue 1 paid", "/account#wallet");
        backend().notify(userNo, "Entry saved", "Your numbers are 5 and 6", "/account#participations");
        tap(screen, "Messages");
        // The wallet note is expected under the title Money added to your wallet, not the title it
        // was sent with.
        await("the messages", () -> shows(screen, "Money added to your wallet") && shows(screen, "Entry saved"));
        // Opening Entry saved reads it, which is why the Unread tab below no longer lists it.
        tap(screen, "Entry saved");
        await("the message", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your numbers are 5 and 6"));
        ShadowDialog.getLatestDialog().dismiss();
        pass(Duration.ZERO);
        tap(screen, "Unread");
        await("the unread", () -> shows(screen, "Money added to your wallet") && !shows(screen, "Entry saved") && shows(screen, "Load more"));
        tap(screen, "Mark all read");
        // After Mark all read the Unread tab is empty, so Load more must be gone too.
        await("none unread", () -> shows(screen, "No unread messages."));
        assertFalse(shows(screen, "Load more"));
    }

    @Test
    public void notificationTapOpensThatMessage() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = open(controller);
        String userNo = signIn(activity, "9876500012");
        String id = backend().notify(userNo, "You won!", "Your entry #7 won Smart watch.", "/account#prizes");
        activity.navigateTo("/", false);
        // An intent that carries only the notification id extra leaves the route at /.
        controller.newIntent(new Intent().putExtra("valrero_notification_id", id));
        pass(Duration.ZERO);
        assertEquals("/", activity.homeView.currentRoute);
        // With an action built from the notification id, the intent opens /messages and that
        // message's dialog.
        controller.newIntent(new Intent("in.valrero.app.NOTIFICATION." + id).putExtra("valrero_notification_id", id));
        await("the message", () -> "/messages".equals(activity.homeView.currentRoute) && ShadowDialog.getLatestDialog() != null
            && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your entry #7 won Smart watch."));
        // Restored after the process was ended, the activity gets the tap's intent again, extra and all: the restored route stays.
        ShadowDialog.getLatestDialog().dismiss();
        activity.navigateTo("/", false);
        // The state is saved with the route at /, and the rebuilt activity must keep it even
        // though its launch intent is the notification tap.
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class,
            new Intent("in.valrero.app.NOTIFICATION." + id).putExtra("valrero_notification_id", id)).setup(state).get();
        pass(Duration.ofSeconds(1));
        assertEquals("/", restored.homeView.currentRoute);
    }

    @Test
    public void accountMenuOpensTheWalletAndBack() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        signIn(activity, "9876500013");
        tap(screen, "Account");
        await("the menu", () -> shows(screen, "My entries") && shows(screen, "My prizes") && shows(screen, "Help and support"));
        tap(screen, "Wallet");
        await("the balances", () -> shows(screen, "Deposit Balance") && shows(screen, "Winnings Balance") && shows(screen, "Add money"));
        // The wallet header's button shows the balance and the word Wallet on two lines.
        assertEquals("₹50.00\nWallet", activity.homeView.walletHeader.buttonLabel.getText().toString());
        tap(screen, "Add money");
        await("the top-up", () -> activity.customerView.getVisibility() == View.VISIBLE && activity.customerView.currentRoute.endsWith("#top-up"));
        // System back from the top-up returns to the wallet; the header's back button then returns
        // to the account menu.
        activity.onBackPressed();
        await("the wallet again", () -> shows(screen, "Deposit Balance"));
        activity.homeView.walletHeader.backButton.performClick();
        await("the menu again", () -> "/account".equals(activity.homeView.currentRoute) && shows(screen, "My prizes"));
    }

    @Test
    public void messagesComeInPagesAndEachTabIsKept() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        String userNo = signIn(activity, "9876500015");
        // 21 notes exceed one page, so the first page offers Load more and the second brings the
        // adapter to all 21.
        for (int i = 1; i <= 21; i++) backend().notify(userNo, "Note " + i, "body " + i, "/account");
        tap(screen, "Messages");
        await("the first page", () -> shows(screen, "Note 21") && shows(screen, "Load more"));
        tap(screen, "Load more");
        await("the second page", () -> !shows(screen, "Load more") && activity.homeView.messagesPage.resultsAdapter.getCount() == 21);
        // Note 22 arrives after the All tab has loaded, so only a fresh load could show it.
        backend().notify(userNo, "Note 22", "body 22", "/account");
        tap(screen, "Unread");
        await("the unread tab", () -> shows(screen, "Note 22"));
        tap(screen, "All");
        // Within 30 s the All tab is shown from its cache (the app's clock is the wall clock, so the expiry is not waited for).
        pass(Duration.ofSeconds(1));
        assertTrue(shows(screen, "Note 21"));
        // The Unread tab loaded fresh and showed Note 22, while All still shows its earlier list
        // without it.
        assertFalse(shows(screen, "Note 22"));
    }

    @Test
    public void notificationsChangedBroadcastReloadsMessages() throws Exception {
        MainActivity activity = open(launch(null));
        View screen = screen(activity);
        String userNo = signIn(activity, "9876500014");
        backend().notify(userNo, "First note", "one", "/account");
        tap(screen, "Messages");
        await("the message", () -> shows(screen, "First note"));
        backend().notify(userNo, "Second note", "two", "/account");
        // The broadcast is limited to the app's own package; receiving it must make the open
        // messages tab show Second note.
        activity.sendBroadcast(new Intent("in.valrero.app.NOTIFICATIONS_CHANGED").setPackage(activity.getPackageName()));
        await("the new message", () -> shows(screen, "Second note"));
    }
}
