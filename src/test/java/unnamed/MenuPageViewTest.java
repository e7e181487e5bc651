package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import in.valrero.app.MainActivity;
import in.valrero.backend.Backend;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Results and Messages pages read their lists from the backend and mark messages read there. */
@RunWith(RobolectricTestRunner.class)
public class MenuPageViewTest {
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend(0);
        System.setProperty("valrero.origin", backend.origin());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.close();
    }

    static MenuPageView page(String endpoint) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        return new MenuPageView(activity, new Dispatcher(7, activity), new ApiClient(new TelemetryStore(8)), new ImageLoader(null),
                Executors.newSingleThreadExecutor(), new Handler(Looper.getMainLooper()), endpoint);
    }

    static void settle(MenuPageView page) throws InterruptedException {
        for (int i = 0; i < 100 && (page.loading || !page.loaded) && !page.signInRequired && page.errorMessage.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static JSONObject call(String method, String path, String body, String cookie, String[] setCookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.origin() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        c.setRequestProperty("Origin", backend.origin());
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        if (setCookie != null) setCookie[0] = c.getHeaderField("Set-Cookie");
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void resultsLoadSignedOut() throws Exception {
        MenuPageView results = page("/draws");
        results.loadPage(null, false);
        settle(results);
        assertTrue(results.loaded);
        assertFalse(results.signInRequired);
        assertEquals("", results.errorMessage);
        assertEquals("No draw results yet.", results.stateText.getText().toString());
    }

    @Test
    public void messagesNeedSignInThenListAndMarkRead() throws Exception {
        MenuPageView messages = page("/messages");
        messages.loadPage(null, false);
        assertTrue(messages.signInRequired);
        assertEquals("Sign in to view your messages.", messages.stateText.getText().toString());

        String requestNo = call("POST", "/api/v1/auth/otp/send", "{\"mobile\":\"9876543210\"}", null, null).getJSONObject("data").getString("requestNo");
        String[] setCookie = new String[1];
        JSONObject session = call("POST", "/api/v1/auth/otp/verify",
                new JSONObject().put("requestNo", requestNo).put("otp", backend.lastOtp("9876543210")).toString(), null, setCookie);
        String cookie = setCookie[0].split(";", 2)[0];
        CookieManager.getInstance().setCookie(backend.origin() + "/", setCookie[0]);
        String userNo = session.getJSONObject("data").getString("userNo");
        backend.notify(userNo, "Wallet credited", "Issue 1 paid", "/account#wallet");
        String newest = backend.notify(userNo, "Participation confirmed", "Entry saved", "/account#participations");

        messages.loadPage(null, true);
        settle(messages);
        assertFalse(messages.signInRequired);
        assertEquals(2, messages.resultsAdapter.items.size());
        assertEquals(newest, ((JSONObject) messages.resultsAdapter.items.get(0)).getString("id"));

        new MarkReadTask(messages, false, newest, messages.currentUserId).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call("GET", "/api/v1/notifications/" + newest, null, cookie, null).getJSONObject("data").isNull("read_at"));
        assertFalse(((JSONObject) messages.resultsAdapter.items.get(0)).isNull("read_at"));
        assertTrue(((JSONObject) messages.resultsAdapter.items.get(1)).isNull("read_at"));
    }
}
