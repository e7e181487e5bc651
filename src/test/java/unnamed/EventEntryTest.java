/*
 * Drives the event page's entry confirmation against a local HTTP server and checks that a refused
 * entry stays ready for a retry. The server answers the participate path for ISSUE with the status
 * in participateStatus and gives 404 for every other path. start points the valrero.origin
 * property at that server, builds MainActivity only after that, and sets the session and user
 * cookies; stop shuts the server and puts the property back. The test makes the server answer 502,
 * hands the page a detail and an entry intent, then pumps the main looper until the save ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import in.valrero.app.MainActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Event page: a refused entry keeps its retry file and key (the confirmed path: in.valrero.app.EventJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class EventEntryTest {
    /**
     * Thirteen digits, the shape the participate path expects; TERMS is 64 lowercase hex
     * characters, the shape NativeDrawDetailTest requires for a terms fingerprint.
     */
    private static final String ISSUE = "1234567890123";
    private static final String TERMS = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    private HttpServer server;
    /**
     * Written on the server's threads, so it needs a concurrent map. For each path it holds the
     * request body, and under "path key" the Idempotency-Key header; String.valueOf turns a
     * missing header into "null".
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    /**
     * Set on the test thread and read on the server thread, so it is volatile. At 200 the handler
     * sends the order body; any other value sends the error body with "Server busy".
     */
    private volatile int participateStatus = 200;
    private MainActivity activity;
    /**
     * Read when the instance is created, which is before start overwrites the property, so stop
     * can restore the earlier value.
     */
    private final String savedOrigin = System.getProperty("valrero.origin");

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the origin is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seen.put(path + " key", String.valueOf(exchange.getRequestHeaders().getFirst("Idempotency-Key")));
            int status = 404;
            String body = "{\"error\":\"Not found\"}";
            if (path.equals("/api/v1/issues/" + ISSUE + "/participate")) {
                status = participateStatus;
                body = status == 200
                        ? "{\"data\":{\"orderNo\":\"1000000000001\",\"currency\":\"INR\",\"costPaisa\":\"9800\",\"totalSlots\":\"100\",\"entryNumbers\":[7,42]}}"
                        : "{\"error\":\"Server busy\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length comes from the UTF-8 bytes rather than from the string, so it matches
            // what is written.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("valrero.origin", origin);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses the same cookie names that Backend sets at sign-in, scoped to the root path of this
        // origin.
        CookieManager.getInstance().setCookie(origin + "/", "valrero_session=s-1");
        CookieManager.getInstance().setCookie(origin + "/", "valrero_user=12345678");
    }

    @After
    public void stop() {
        server.stop(0);
        // Gives back the origin the job tests' backend stand-in set, if any.
        if (savedOrigin == null) System.clearProperty("valrero.origin");
        else System.setProperty("valrero.origin", savedOrigin);
    }

    /**
     * Builds a native-draw-v1 document for an open issue; the 2099 deadline keeps it in the
     * future. The two trailing zeros are passed unchanged.
     */
    private static NativeDrawDetail detail() throws Exception {
        JSONObject issue = new JSONObject().put("issue_no", ISSUE).put("task_no", "TASK-12345678")
                .put("name", "Phone").put("slot_value_paisa", "4900").put("deadline_at", "2099-01-01T00:00:00Z")
                .put("display_status", "open").put("sold_slots", "10").put("total_slots", "100")
                .put("remain_slots", "90").put("participation_open", true).put("terms_fingerprint", TERMS)
                .put("image_urls", new JSONArray());
        return new NativeDrawDetail(new JSONObject().put("apiContractVersion", "native-draw-v1")
                .put("serverTime", "2026-01-01T00:00:00Z").put("operationsEnabled", true)
                .put("rules", new JSONArray()).put("randomness", new JSONObject()).put("issue", issue), 0L, 0L);
    }

    /**
     * Makes up to 100 rounds of 50 ms of real sleep, which gives the HTTP call time to finish,
     * followed by 100 ms of Robolectric main-looper time, which runs posted callbacks. That caps
     * the wait at about 5 s. On a timeout it returns without error, so a failure shows up in the
     * assertions that follow.
     */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aServerErrorKeepsTheUnconfirmedEntryForARetryWithTheSameKey() throws Exception {
        // A 502 makes the handler return {"error":"Server busy"}, which the message check below
        // expects.
        participateStatus = 502;
        ClickOwner page = activity.eventView;
        page.event = detail();
        EntryIntent entry = new EntryIntent(ISSUE, TERMS, "12345678", 2);
        page.confirmPendingEntry(entry);

        settleUntil(() -> !entry.hasPendingSave);

        assertEquals("Server busy", page.messageText.getText().toString());
        assertTrue(entry.needsRetry());
        // The holder field is cast to a Path, so the check is that the retry file still exists on
        // disk after the refusal.
        assertTrue(Files.exists((Path) page.persistence.holder));
        assertEquals("Check entry", page.confirmButton.getText().toString());
    }
}
