/*
 * Drives MainActivity under Robolectric against the shared test backend and checks what the app
 * sends out: a page view carrying a link's attribution, an install claim that opens its task and
 * is used only once, a queued event that survives an unreachable origin with a growing retry
 * delay, and device registration that follows the notification permission. Each test launches
 * through AppTestSupport.launch and waits with await on screen text or on events the backend
 * recorded. It then checks backend state or the activity's analytics fields. The one test that
 * repoints valrero.origin puts the live origin back in finally, so later tests reach the backend
 * again.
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

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push registration and analytics, install claim and attribution, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryJobsTest {
    /**
     * Passed as lb_source on the first test's link; pageView matches events by this exact value in
     * the X-Valrero-Promotion-Source header, so page views from other tests' launches are not
     * picked up.
     */
    private static final String SOURCE = "s1.1765843200.0f8fad5b-d9cb-469f-a165-70867728950e." + "A".repeat(43);

    /**
     * Depth-first search that returns the first shown EditText, or null when none is visible;
     * callers use it only after awaiting a screen with one input.
     */
    private static EditText input(View view) {
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in through the login screen with a fresh mobile number; returns the user number. */
    private static String signIn(MainActivity activity, View screen) throws Exception {
        // A ten-digit number: "96" plus the low eight decimal digits of nanoTime, zero-padded;
        // nanoTime 123456789012 gives 56789012 and so 9656789012.
        String mobile = "96" + String.format("%08d", System.nanoTime() % 100000000L);
        activity.handleLink("/login");
        await("the login screen", () -> viewWithText(screen, "Get OTP") != null);
        input(screen).setText(mobile);
        viewWithText(screen, "Get OTP").performClick();
        await("the OTP screen", () -> viewWithText(screen, "Verify & continue") != null);
        // The OTP comes from the backend's record for this number, not from anything on screen.
        input(screen).setText(backend().lastOtp(mobile));
        viewWithText(screen, "Verify & continue").performClick();
        // Both conditions matter: an account key in the session and the OTP screen gone, so the
        // profile link below opens as a signed-in user.
        await("signed in", () -> activity.customerView.sessionToken.accountKey().length() > 0 && viewWithText(screen, "Verify & continue") == null);
        activity.handleLink("/account#profile");
        await("the profile", () -> shows(screen, "Account ID "));
        // "Account ID " is 11 characters, so substring(11) leaves just the user number; reaching
        // the throw means no such line was shown.
        for (String text : AppTestSupport.texts(screen)) if (text.startsWith("Account ID ")) return text.substring(11);
        throw new AssertionError();
    }

    /**
     * First recorded backend event whose _kind matches and, when type is non-null, whose eventType
     * matches too; null when there is none.
     */
    private static JSONObject event(String kind, String type) throws Exception {
        for (JSONObject e : backend().events()) {
            if (e.getString("_kind").equals(kind) && (type == null || type.equals(e.optString("eventType")))) return e;
        }
        return null;
    }

    /** The page view of the results page that came with the test link's promotion source. */
    private static JSONObject pageView() {
        // Checked JSON exceptions are rethrown as AssertionError, so await conditions can call
        // this directly.
        try {
            for (JSONObject e : backend().events()) {
                if ("page_view".equals(e.optString("eventType")) && "results".equals(e.optString("screen"))
                        && SOURCE.equals(e.getJSONObject("_headers").optString("X-Valrero-Promotion-Source"))) return e;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLinksPageViewIsSentWithItsAttribution() throws Exception {
        // The link's utm_source, utm_campaign and fbclid must show up on the page view as
        // utmSource, utmCampaign and the X-Valrero-Fbclid header.
        MainActivity activity = launch("https://fortuna.example/draws?lb_source=" + SOURCE + "&utm_source=news&utm_campaign=winter&fbclid=click-1").get();
        await("the page view", () -> pageView() != null);
        JSONObject e = pageView();
        assertEquals("news", e.getString("utmSource"));
        assertEquals("winter", e.getString("utmCampaign"));
        assertEquals("click-1", e.getJSONObject("_headers").getString("X-Valrero-Fbclid"));
        // visitorNo on the event must be the visitor id the activity's analytics holds.
        assertEquals(activity.analytics.visitorId, e.getString("visitorNo"));
    }

    @Test
    public void theInstallClaimOpensItsTaskOnce() throws Exception {
        backend();
        // Seeds the analytics preferences before launch with a 43-character install token (22 T's,
        // the first five uppercased base-36 characters of nanoTime, 16 a's) and its save time, so
        // the launch finds a claim to make.
        RuntimeEnvironment.getApplication().getSharedPreferences("native-analytics-v1", Context.MODE_PRIVATE).edit()
                .putString("installToken", "T".repeat(22) + Long.toString(System.nanoTime(), 36).toUpperCase().substring(0, 5) + "a".repeat(16))
                .putLong("installTokenAt", System.currentTimeMillis()).commit();
        MainActivity activity = launch(null).get();
        // The claim resolves to a route; the last navigation entry being a /tasks/TASK- route
        // shows the claimed task was opened.
        await("the claimed task", () -> activity.navigationStack.peekLast() != null && activity.navigationStack.peekLast().route.startsWith("/tasks/TASK-"));
        // The draw's Enter button sends the entry click with its participation intent.
        View screen = activity.getWindow().getDecorView();
        await("the Enter button", () -> AppTestSupport.texts(screen).stream().anyMatch(t -> t.startsWith("Enter Now for")));
        // The Enter button's text continues after "Enter Now for", so it is found by prefix and
        // then clicked by its full text.
        String enter = AppTestSupport.texts(screen).stream().filter(t -> t.startsWith("Enter Now for")).findFirst().get();
        viewWithText(screen, enter).performClick();
        await("the participation intent", () -> {
            try {
                return event("participation-intent", null) != null && event("native-event", "entry_clicked") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The participation intent must carry the draw's issueNo as exactly 13 digits.
        assertTrue(event("participation-intent", null).getString("issueNo").matches("[0-9]{13}"));
        activity.finish();
        // A second launch after finish must not reopen the task: installRouteConsumed stays true
        // and no claim is pending.
        MainActivity again = launch(null).get();
        pass(Duration.ofSeconds(1));
        assertTrue(again.analytics.prefs.getBoolean("installRouteConsumed", false));
        assertEquals(null, again.analytics.pendingClaim);
    }

    @Test
    public void anUnreachableBackendKeepsTheEventWithABackoff() throws Exception {
        String live = backend().origin();
        System.setProperty("valrero.origin", "http://127.0.0.1:1");
        try {
            MainActivity activity = launch("https://fortuna.example/messages").get();
            // The queue's data is read as a JSONArray of jobs; every read below holds the queue
            // object's monitor.
            JSONArray queue = (JSONArray) activity.analytics.queue.data;
            await("a failed attempt", () -> {
                synchronized (activity.analytics.queue) {
                    return queue.length() > 0 && queue.optJSONObject(0).optInt("attempt") > 0;
                }
            });
            synchronized (activity.analytics.queue) {
                JSONObject job = queue.getJSONObject(0);
                // Kept, waiting 5 s after the first failure, 10 s after the second, and so on.
                long wait = job.getLong("next") - System.currentTimeMillis();
                // The allowed wait doubles with each attempt: attempt 1 allows up to 5000 ms,
                // attempt 2 up to 10000, attempt 3 up to 20000; the wait must also still lie in
                // the future.
                assertTrue(wait > 0 && wait <= 5000L << (job.getInt("attempt") - 1));
                assertEquals("/api/v1/native-events", job.getString("path"));
            }
        } finally {
            System.setProperty("valrero.origin", live);
        }
    }

    @Test
    public void enablingNotificationsRegistersTheDeviceAndRevokingUnregistersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before launch, so the settings screen can offer to enable
        // notifications right away.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        // Signing in first ties the device registration to a user number that the backend can be
        // asked about.
        String userNo = signIn(activity, screen);
        activity.handleLink("/account#notifications");
        await("the settings", () -> viewWithText(screen, "Enable notifications") != null);
        viewWithText(screen, "Enable notifications").performClick();
        await("the registration", () -> {
            try {
                return backend().devices(userNo).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The token the app saved in notifications-v1 must be the one the backend registered.
        String token = app.getSharedPreferences("notifications-v1", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(token, backend().devices(userNo).get(0).getString("token"));
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // After the permission is revoked, pausing and resuming is what lets the activity see the
        // change; the user's device list must then become empty.
        controller.pause().resume();
        await("the unregistration", () -> {
            try {
                return backend().devices(userNo).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
