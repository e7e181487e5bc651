package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import in.valrero.app.MainActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Telemetry upload (J25): queued events are sent by the flush task and dropped once accepted. */
@RunWith(RobolectricTestRunner.class)
public class NativeAnalyticsTest {
    private HttpServer server;
    private final Map<String, JSONObject> seen = new ConcurrentHashMap<>();
    private volatile int status = 204;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                seen.put(exchange.getRequestURI().getPath(), new JSONObject(body.isEmpty() ? "{}" : body));
            } catch (Exception ignored) {
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            boolean telemetry = exchange.getRequestURI().getPath().startsWith("/api/v1/native-events")
                    || exchange.getRequestURI().getPath().startsWith("/api/v1/promotion/");
            int code = telemetry ? status : 404;
            byte[] reply = code == 204 ? new byte[0] : "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, code == 204 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("valrero.origin", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("valrero.origin");
    }

    private static int queued(NativeAnalytics analytics) {
        synchronized (analytics.queue) {
            return ((JSONArray) analytics.queue.data).length();
        }
    }

    private static boolean allAttempted(NativeAnalytics analytics) {
        synchronized (analytics.queue) {
            JSONArray jobs = (JSONArray) analytics.queue.data;
            for (int i = 0; i < jobs.length(); i++) {
                if (jobs.optJSONObject(i).optInt("attempt") == 0) return false;
            }
            return true;
        }
    }

    @Test
    public void entryClickIsUploadedWithItsParticipationIntent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAnalytics analytics = activity.analytics;
        analytics.track("entry_clicked", "/tasks/TASK-12345678?issue=1234567890123", null, 2);
        for (int i = 0; i < 100 && (queued(analytics) > 0 || !seen.containsKey("/api/v1/promotion/participation-intent")); i++) {
            Thread.sleep(50);
        }
        JSONObject event = seen.get("/api/v1/native-events");
        assertEquals("entry_clicked", event.getString("eventType"));
        assertEquals("draw", event.getString("screen"));
        assertEquals("TASK-12345678", event.getString("taskNo"));
        assertEquals(2, event.getInt("slots"));
        assertEquals(analytics.visitorId, event.getString("visitorNo"));
        assertEquals("1234567890123", seen.get("/api/v1/promotion/participation-intent").getString("issueNo"));
        assertEquals(0, queued(analytics));
    }

    @Test
    public void aServerErrorKeepsTheEventQueuedWithABackoff() throws Exception {
        status = 503;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAnalytics analytics = activity.analytics;
        analytics.track("page_view", "/draws", null, 0);
        // The job waits for the next flush, at most 5 s after the one that failed at launch.
        for (int i = 0; i < 160 && !allAttempted(analytics); i++) {
            Thread.sleep(50);
        }
        boolean kept = false;
        synchronized (analytics.queue) {
            JSONArray jobs = (JSONArray) analytics.queue.data;
            for (int i = 0; i < jobs.length(); i++) {
                JSONObject job = jobs.getJSONObject(i);
                // Each failed job waits at least 5 s before its next attempt.
                assertTrue(job.getInt("attempt") >= 1);
                assertTrue(job.getLong("next") > System.currentTimeMillis());
                kept |= "results".equals(job.getJSONObject("body").optString("screen"));
            }
        }
        assertTrue(kept);
    }
}
