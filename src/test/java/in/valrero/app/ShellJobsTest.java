/*
 * Robolectric tests for MainActivity's shell: site links and short links routed onto the native
 * navigation stack, links handed to other apps or refused, the WebView fallback with its
 * JavaScript bridges and downloads, back handling, refreshes, and state restore. The helpers read
 * the stack directly: top peeks the last NavEntry and routes copies every frame's route, root
 * first. open delivers a VIEW intent to the running activity and lets posted work run, while
 * nextStarted takes the next activity the shadow recorded as started. Pending-payment tests share
 * the application preferences file named "MainActivity" through androidx_prefs.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import unnamed.NavEntry;

/** Shell jobs (links, short links, WebView, back, resume and restore) from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * The last entry of the stack is the screen being shown, so its route is what the tests
     * compare against.
     */
    private static String top(MainActivity activity) {
        return activity.navigationStack.peekLast().route;
    }

    private static List<String> routes(MainActivity activity) {
        List<String> out = new ArrayList<>();
        // state is read as a raw ArrayList of NavEntry frames in push order, so the list begins
        // with the root "/".
        for (Object frame : (ArrayList) activity.navigationStack.state) out.add(((NavEntry) frame).route);
        return out;
    }

    private static void open(ActivityController<MainActivity> controller, String link) {
        // newIntent is how a link reaches an activity that is already open. pass(Duration.ZERO)
        // then runs the posted navigation before any assertion.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        pass(Duration.ZERO);
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the next
        // launch and gives null when a link started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void siteLinksOpenTheirScreensAndBackPopsThem() throws Exception {
        // The www host and ?view=wallet both map onto the native route /account#wallet, and a
        // launch from a link skips the overlay.
        ActivityController<MainActivity> controller = launch("https://www.fortuna.example/account?view=wallet");
        MainActivity activity = controller.get();
        assertNull(activity.overlayView);
        assertEquals("/account#wallet", activity.homeView.currentRoute);
        assertEquals(View.VISIBLE, activity.homeView.getVisibility());
        open(controller, "https://fortuna.example/tasks/TASK-10000002?issue=2026121600001");
        assertEquals(View.VISIBLE, activity.eventView.getVisibility());
        assertEquals("/tasks/TASK-10000002?issue=2026121600001", top(activity));
        // An unknown path resets the stack to "/" and shows a toast, rather than leaving the task
        // screen on top.
        open(controller, "https://fortuna.example/no/such/page");
        assertEquals("/", top(activity));
        assertEquals("This link is not available in the app.", ShadowToast.getTextOfLatestToast());
        open(controller, "https://fortuna.example/messages");
        open(controller, "https://fortuna.example/login?returnTo=%2Faccount");
        // Because the unknown link reset the stack, only the root and the two later screens
        // remain.
        assertEquals(List.of("/", "/messages", "/login?returnTo=%2Faccount"), routes(activity));
        // A handoff is set before backing out of /login, to check that leaving the login screen
        // discards it.
        activity.handoffId = "handoff";
        activity.onBackPressed();
        assertNull(activity.handoffId);
        assertEquals("/messages", activity.homeView.currentRoute);
        activity.onBackPressed();
        assertEquals("/", activity.homeView.currentRoute);
        assertFalse(activity.isFinishing());
        // With only "/" left and no overlay showing, the third back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foreignAppAndApkLinksLeaveTheAppOrAreRefused() throws Exception {
        MainActivity activity = launch(null).get();
        // On a cold launch, the first back dismisses the overlay instead of finishing the
        // activity.
        activity.onBackPressed();
        assertNull(activity.overlayView);
        assertFalse(activity.isFinishing());

        // A foreign https link is handed to another app as a browsable VIEW intent with the same
        // data string.
        activity.handleLink("https://wa.me/?text=hi");
        Intent browsable = nextStarted(activity);
        assertEquals("https://wa.me/?text=hi", browsable.getDataString());
        assertTrue(browsable.hasCategory(Intent.CATEGORY_BROWSABLE));

        // An intent: link is parsed into its target scheme and package, but its string extra x is
        // not copied onto the intent started.
        activity.handleLink("intent://pay?pa=shop@bank#Intent;scheme=upi;package=in.bank.app;S.x=1;end");
        Intent upi = nextStarted(activity);
        assertEquals("upi", upi.getData().getScheme());
        assertEquals("in.bank.app", upi.getPackage());
        assertFalse(upi.hasExtra("x"));

        // A content-scheme target starts nothing and shows the no_app_for_link message.
        activity.handleLink("intent://x#Intent;scheme=content;end");
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());

        // Plain http on the site's own host is refused with link_not_public; only https site links
        // open.
        activity.handleLink("http://fortuna.example/account");
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.link_not_public), ShadowToast.getTextOfLatestToast());

        // A relative path ending in .apk is resolved against the https site origin and opened
        // outside the app, so the stack stays at "/".
        activity.handleLink("/downloads/fortuna.apk");
        assertEquals("https://fortuna.example/downloads/fortuna.apk", nextStarted(activity).getDataString());
        assertEquals("/", top(activity));
    }

    @Test
    public void shortLinksOpenTheRouteTheSiteRedirectsTo() throws Exception {
        // Short paths are resolved by asking the site where they redirect. The route therefore
        // arrives later and is awaited rather than asserted at once.
        ActivityController<MainActivity> controller = launch("https://fortuna.example/ab");
        MainActivity activity = controller.get();
        await("the /ab event", () -> "/issues/2026121600001".equals(top(activity)));
        assertEquals(View.VISIBLE, activity.eventView.getVisibility());
        open(controller, "https://fortuna.example/r/cd");
        await("the /r/cd event", () -> "/tasks/TASK-10000002".equals(top(activity)));
        // The toast is reset so the await below can only be satisfied by the toast for the
        // unresolvable /zz link.
        ShadowToast.reset();
        open(controller, "https://fortuna.example/zz");
        await("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This link is not available in the app.", ShadowToast.getTextOfLatestToast());
        assertEquals("/", top(activity));
    }

    @Test
    public void pagesNoScreenHandlesLoadInTheWebViewWithItsBridgesAndDownloads() throws Exception {
        MainActivity activity = launch(null).get();
        // The WebView's user agent must end with the app's own token, and file access must be off.
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" ValreroAndroid/1.9.18"));
        assertFalse(activity.webView.getSettings().getAllowFileAccess());
        // No native screen handles the external checkout host, so the page loads in the WebView
        // and homeView is hidden.
        activity.handleLink("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123");
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.homeView.getVisibility());
        assertEquals("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123",
                shadowOf(activity.webView).getLastLoadedUrl());

        // Each bridge refuses a page outside the site, then hands a site page's message to its handler.
        Method post = Class.forName("unnamed.WebViewSupportHelper$MessagePort").getMethod("postMessage", String.class);
        Object navigation = shadowOf(activity.webView).getJavascriptInterface("ValreroNativeNavigation");
        Object android = shadowOf(activity.webView).getJavascriptInterface("ValreroAndroid");
        Object entry = shadowOf(activity.webView).getJavascriptInterface("ValreroNativeEntry");
        String prepare = "{\"action\":\"payment.prepare\",\"intentNo\":\"PAY-0123456789ABCDEF0123\"}";
        String handBack = "{\"action\":\"entry.continue\",\"handoffId\":\"0b7c2a52-6f3e-4d7a-9d38-2a1f5c0e9b11\"}";
        // While the page is on the external host, all three bridges ignore their messages. There
        // is no route change, no checkoutReturnUrl and no JavaScript reply.
        post.invoke(navigation, "{\"url\":\"/draws\"}");
        post.invoke(android, prepare);
        post.invoke(entry, handBack);
        pass(Duration.ZERO);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertNull(activity.checkoutReturnUrl);
        assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
        // Once the page is on the site origin, payment.prepare sets the return URL for the account
        // top-up route. entry.continue answers the page with accepted false.
        activity.webView.loadUrl("https://fortuna.example/account");
        post.invoke(android, prepare);
        post.invoke(entry, handBack);
        pass(Duration.ZERO);
        assertEquals("https://fortuna.example/account?paymentReturn=1&paymentIntent=PAY-0123456789ABCDEF0123#top-up",
                activity.checkoutReturnUrl);
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("\\\"accepted\\\":false"));
        // The navigation bridge's url moves the app to the native screen for that route, replacing
        // the WebView.
        post.invoke(navigation, "{\"url\":\"/draws\"}");
        pass(Duration.ZERO);
        assertEquals("/draws", activity.homeView.currentRoute);
        assertEquals(View.VISIBLE, activity.homeView.getVisibility());

        // A download started in a page is opened outside the app, with the file URL as the intent
        // data.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(
                "https://fortuna.example/files/receipt.pdf", "", "", "application/pdf", 10);
        assertEquals("https://fortuna.example/files/receipt.pdf", nextStarted(activity).getDataString());

        // A site link tapped in a page opens its native screen.
        activity.showWebPage("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123");
        // A main-frame GET with a user gesture, as a tap on a link would produce.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://fortuna.example/account#wallet"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // Returning true means the WebView does not load the site URL itself; the native account
        // screen opens instead.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, tap));
        assertEquals("/account#wallet", activity.homeView.currentRoute);

        // Back goes back in the page's history, then home.
        activity.webView.clearHistory();
        activity.showWebPage("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123");
        shadowOf(activity.webView).pushEntryToHistory("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123");
        shadowOf(activity.webView).pushEntryToHistory("https://pay.cashgit.com/checkout/PAY-0123456789ABCDEF0123/upi");
        // With page history behind it, back calls goBack once and the WebView stays shown. The
        // second back returns to the native home screen at "/".
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.homeView.getVisibility());
        assertEquals("/", activity.homeView.currentRoute);
    }

    @Test
    public void aNetworkRegainOrALongPauseRefreshesTheScreen() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        // Back dismisses the overlay so the draws load. drawsRequestId counts draw requests, so an
        // increase means a reload.
        activity.onBackPressed();
        await("the draws", () -> !activity.homeView.loadingDraws && activity.homeView.drawsRequestId > 0);
        int loads = activity.homeView.drawsRequestId;
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // A network that reports both INTERNET and VALIDATED counts as regained, and a reload
        // follows within the two seconds passed.
        activity.networkCallback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), online);
        pass(Duration.ofSeconds(2));
        assertTrue(activity.homeView.drawsRequestId > loads);
        await("the refreshed draws", () -> !activity.homeView.loadingDraws);
        loads = activity.homeView.drawsRequestId;
        // A 5-second pause does not reload on resume, but a 31-second pause does, so the threshold
        // lies between those two.
        controller.pause();
        pass(Duration.ofSeconds(5));
        controller.resume();
        pass(Duration.ZERO);
        assertEquals(loads, activity.homeView.drawsRequestId);
        controller.pause();
        pass(Duration.ofSeconds(31));
        controller.resume();
        pass(Duration.ZERO);
        assertTrue(activity.homeView.drawsRequestId > loads);
    }

    @Test
    public void recreateBringsBackTheStackWithoutTheOverlay() throws Exception {
        ActivityController<MainActivity> controller = launch("https://fortuna.example/account#wallet");
        open(controller, "https://fortuna.example/issues/2026121600001");
        open(controller, "https://fortuna.example/login");
        // Waiting for the login form lets the typed mobile number become part of the state saved
        // across recreate.
        await("the login form", () -> controller.get().customerView.findViewWithTag("Mobile number") != null);
        ((TextView) controller.get().customerView.findViewWithTag("Mobile number")).setText("9876543210");
        String handoffId = "0b7c2a52-6f3e-4d7a-9d38-2a1f5c0e9b11";
        // A login-mode handoff is restored into eventView, which sets the activity's handoffId.
        // termsFingerprint is 64 characters made by repeating "ab".
        assertTrue(controller.get().eventView.tryRestoreHandoff(new JSONObject().put("handoff", new JSONObject()
                .put("handoffId", handoffId).put("mode", "login").put("issueNo", "2026121600001")
                .put("taskNo", "TASK-10000001").put("slots", "2").put("termsFingerprint", "ab".repeat(32))
                .put("entryTotalPaisa", "2000").put("createdAt", System.currentTimeMillis()))));
        controller.recreate();
        MainActivity activity = controller.get();
        pass(Duration.ZERO);
        assertNull(activity.overlayView);
        // All four frames come back in order after recreate, and no overlay is shown.
        assertEquals(List.of("/", "/account#wallet", "/issues/2026121600001", "/login"), routes(activity));
        await("the restored draft", () -> activity.customerView.findViewWithTag("Mobile number") != null);
        // The draft typed into the login form is restored along with the stack.
        assertEquals("9876543210",
                ((TextView) activity.customerView.findViewWithTag("Mobile number")).getText().toString());
        assertEquals(handoffId, activity.handoffId);
        // As on a fresh stack, the first back from /login clears the handoff and shows the issue's
        // event screen.
        activity.onBackPressed();
        assertNull(activity.handoffId);
        assertEquals(View.VISIBLE, activity.eventView.getVisibility());
        activity.onBackPressed();
        assertEquals("/account#wallet", activity.homeView.currentRoute);

        // A saved stack with one bad frame is refused whole.
        Bundle saved = new Bundle();
        // The saved-state key nativeNavigationStack holds versioned JSON frames. One unroutable
        // frame, /nowhere, makes the restore drop every frame and start at "/".
        saved.putString("nativeNavigationStack", "{\"version\":1,\"frames\":["
                + "{\"route\":\"/\",\"quantity\":1,\"scroll\":0,\"selection\":\"\"},"
                + "{\"route\":\"/account#wallet\",\"quantity\":1,\"scroll\":0,\"selection\":\"\"},"
                + "{\"route\":\"/nowhere\",\"quantity\":1,\"scroll\":0,\"selection\":\"\"}]}");
        MainActivity refused = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup(saved).get();
        assertNull(refused.overlayView);
        assertEquals(List.of("/"), routes(refused));
    }

    @Test
    public void aValidPendingPaymentOpensItsRouteAndAnInvalidOneIsDeleted() throws Exception {
        // The app writes the record itself: a signed-in top-up that opens the gateway.
        MainActivity payer = HomeJobsTest.open(launch(null));
        String userNo = HomeJobsTest.signIn(payer, "9876500016");
        payer.navigateTo("/account#top-up", false);
        View screen = payer.getWindow().getDecorView();
        await("the package", () -> AppTestSupport.shows(screen, "Pay ₹100 securely"));
        HomeJobsTest.tap(screen, "Pay ₹100 securely");
        android.content.SharedPreferences prefs = androidx_prefs();
        await("the gateway", () -> prefs.contains("nativePendingPaymentV1"));
        // The expected return route embeds the intent number that customerView stored when the
        // gateway opened.
        String route = "/account?paymentReturn=1&paymentIntent=" + payer.customerView.pendingPaymentIntent + "#top-up";
        // With a valid record present, a fresh launch opens its payment-return route directly and
        // skips the overlay.
        MainActivity activity = launch(null).get();
        assertNull(activity.overlayView);
        assertEquals(route, top(activity));

        String record = prefs.getString("nativePendingPaymentV1", "");
        // Replacing the user number with "1" leaves a record that no longer matches the signed-in
        // user. The next launch removes it and shows the overlay as on a plain cold start.
        prefs.edit().putString("nativePendingPaymentV1", record.replace(userNo, "1")).commit();
        MainActivity next = launch(null).get();
        assertNotNull(next.overlayView);
        assertFalse(prefs.contains("nativePendingPaymentV1"));
    }

    private static android.content.SharedPreferences androidx_prefs() {
        // Activity.getPreferences names its file after the activity class, so this opens the same
        // store that MainActivity writes to.
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }
}
