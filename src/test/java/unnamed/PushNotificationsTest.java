/*
 * Signs in over real HTTP against the in-memory Backend: it sends the OTP, reads the code back
 * with lastOtp, verifies it, and copies the session cookie into the WebView CookieManager. With
 * that session, three tests drive ValreroMessagingService. A pushed notification id is fetched and
 * posted. With the origin moved to a dead port, the id is kept pending and a job is scheduled that
 * delivers it once the origin is live again. A new token is stored and registered as a device on
 * the backend.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import in.valrero.app.NativeNotificationJob;
import in.valrero.app.ValreroMessagingService;
import in.valrero.backend.Backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages against the backend stand-in; registration is in in.valrero.app.TelemetryJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private Backend backend;
    private Context context;
    private String userNo;

    @Before
    public void signIn() throws Exception {
        backend = in.valrero.app.AppTestSupport.backend();
        context = RuntimeEnvironment.getApplication();
        // Grants the notification permission up front so that posting a notification is not
        // refused in the tests.
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // 9876543210 matches the [6-9][0-9]{9} rule that Backend.sendOtp enforces; the response's
        // data.requestNo links the send to the verify call.
        JSONObject sent = new JSONObject(read(open("/api/v1/auth/otp/send", new JSONObject().put("mobile", "9876543210"))));
        String requestNo = sent.getJSONObject("data").getString("requestNo");
        HttpURLConnection verify = open("/api/v1/auth/otp/verify",
                new JSONObject().put("requestNo", requestNo).put("otp", backend.lastOtp("9876543210")));
        userNo = new JSONObject(read(verify)).getJSONObject("data").getString("userNo");
        // Backend sends two Set-Cookie headers, the user cookie first and the session cookie
        // second. URLConnection.getHeaderField returns the last value, which is the session.
        // split(";")[0] keeps only "valrero_session=token" and drops Path, HttpOnly and SameSite.
        String session = verify.getHeaderField("Set-Cookie").split(";")[0];
        CookieManager.getInstance().setCookie(backend.origin() + "/", session);
    }


    @Test
    public void pushedIdIsFetchedAndPosted() throws Exception {
        // Returns the id of the new notification, and that id is what the push bundle carries.
        String id = backend.notify(userNo, "Draw result", "Your entry won", "/messages");
        ValreroMessagingService service = Robolectric.setupService(ValreroMessagingService.class);

        service.onMessageReceived(push(id));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Draw result", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The action includes the id, so each notification's tap intent is distinct.
        assertEquals("in.valrero.app.NOTIFICATION." + id, tap.getAction());
        assertEquals(id, tap.getStringExtra("valrero_notification_id"));
        // A successful fetch and post leaves no pending ids behind.
        assertTrue(NotificationHelper.getPendingIds(context).isEmpty());
        assertEquals("in.valrero.app.NOTIFICATIONS_CHANGED",
                shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unreachableBackendKeepsTheIdAndSchedulesTheRetryJob() throws Exception {
        String id = backend.notify(userNo, "Cancelled", "The draw was cancelled", "/messages");
        String live = backend.origin();
        // Points the app at port 1 on the loopback address, where no server of this test listens,
        // so the fetch for the id fails.
        System.setProperty("valrero.origin", "http://127.0.0.1:1");
        ValreroMessagingService service = Robolectric.setupService(ValreroMessagingService.class);

        service.onMessageReceived(push(id));

        assertTrue(NotificationHelper.getPendingIds(context).contains(id));
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // 1904 is the job id that the test expects the retry job to have.
        assertEquals(1904, scheduler.getAllPendingJobs().get(0).getId());

        // Once the backend answers again, the job fetches and posts the pending id and drops it.
        System.setProperty("valrero.origin", live);
        // Runs the job directly with null parameters, then polls up to 100 × 50 ms for the pending
        // set to empty; a timeout is reported by the assertion that follows.
        Robolectric.setupService(NativeNotificationJob.class).onStartJob(null);
        for (int i = 0; i < 100 && !NotificationHelper.getPendingIds(context).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(NotificationHelper.getPendingIds(context).isEmpty());
        assertFalse(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAndRegistersTheDevice() throws Exception {
        // commit() writes synchronously, so the service sees opted_in true and registered false
        // when it handles the token.
        NotificationHelper.getPrefs(context).edit().putBoolean("opted_in", true).putBoolean("registered", false).commit();
        ValreroMessagingService service = Robolectric.setupService(ValreroMessagingService.class);

        service.onNewToken("first-token");

        for (int i = 0; i < 100 && !NotificationHelper.getPrefs(context).getBoolean("registered", false); i++) {
            Thread.sleep(50);
        }
        assertTrue(NotificationHelper.getPrefs(context).getBoolean("registered", false));
        String token = NotificationHelper.getPrefs(context).getString("token", "");
        // Compares against whatever token the prefs hold and looks for it among the devices that
        // Backend.registerDevice recorded for this user.
        assertTrue(backend.devices(userNo).stream().anyMatch(d -> token.equals(d.optString("token"))));
    }

    /**
     * Builds a push message with the notification id plus message id and sender fields.
     */
    private static PushMessage push(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_id", id);
        bundle.putString("google.message_id", "0:1");
        bundle.putString("from", "sender");
        return new PushMessage(bundle);
    }

    /**
     * The application/json Content-Type matters here. Backend.dispatch parses the body as JSON
     * only when the type starts with that prefix; otherwise the body goes under _raw, and fields
     * such as mobile would read as empty.
     */
    private HttpURLConnection open(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.origin() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /**
     * getInputStream throws on a 4xx or 5xx reply, so a failed sign-in step stops setup with an
     * exception.
     */
    private static String read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(bytes);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
