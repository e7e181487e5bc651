package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiClient against a real HTTP server on 127.0.0.1: the request path and its response rules. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private ApiClient client;
    /**
     * Keys are the path plus " Idempotency-Key" or " body"; a concurrent map is used because the
     * server's handler thread writes while the test thread reads.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    /** Path -> status, content type, body. */
    private void route(String path, int status, String type, String body) {
        server.createContext(path, exchange -> {
            // String.valueOf stores the text "null" when the request had no Idempotency-Key
            // header.
            seen.put(path + " Idempotency-Key", String.valueOf(exchange.getRequestHeaders().getFirst("Idempotency-Key")));
            seen.put(path + " body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, status, type, body);
        });
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().add("Content-Type", type);
        }
        // Every 302 carries the same relative Location, which campaign-link tests expect to be
        // resolved against the site origin.
        if (status == 302) {
            exchange.getResponseHeaders().add("Location", "/tasks/TASK-12345678");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // 204 and an empty body send no length; anything else is chunked (length 0 here).
        exchange.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; the client below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        RequestSender noCookies = new RequestSender() {
            @Override
            public void send(String action, List entries) {
            }

            @Override
            public String lookup(String key) {
                return "";
            }
        };
        client = new ApiClient("http://127.0.0.1:" + server.getAddress().getPort(), noCookies, 5000);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void jsonEnvelopeOn200EmptyObjectOn204And401AsStatus() throws Exception {
        route("/api/v1/auth/session", 200, "application/json; charset=utf-8", "{\"data\":{\"userNo\":\"12345678\"}}");
        route("/api/v1/notifications", 204, null, "");
        route("/api/v1/withdrawals", 401, "application/json", "{\"error\":\"Sign in\"}");

        ApiResponse session = client.get("/api/v1/auth/session");
        assertEquals(200, session.statusCode);
        assertEquals("12345678", session.getData().getString("userNo"));

        // A 204 must give status 204 and an empty JSON object rather than an error.
        ApiResponse empty = client.execute("PUT", "/api/v1/notifications", new JSONObject().put("action", "read_all"), null, null, null);
        assertEquals(204, empty.statusCode);
        assertEquals(0, empty.json.length());

        // A 401 is returned as a status with the error field's text as its message, not thrown.
        ApiResponse unauthorized = client.get("/api/v1/withdrawals");
        assertEquals(401, unauthorized.statusCode);
        assertEquals("Sign in", unauthorized.getErrorMessage());
    }

    @Test
    public void bodyThatIsNotJsonOrTooLargeFails() {
        route("/api/v1/recharges", 200, "text/html", "<html>maintenance</html>");
        // A body of 2,000,001 spaces inside braces, 2,000,003 bytes in all, that the client must
        // refuse as too large.
        char[] big = new char[2_000_001];
        Arrays.fill(big, ' ');
        route("/api/v1/draw-records", 200, "application/json", "{" + new String(big) + "}");
        route("/api/v1/products/x", 200, "application/json", "not json");

        // The content type decides the message: an HTML 200 reads as the server being unavailable,
        // while a JSON-typed body that does not parse is an invalid response.
        assertFails("/api/v1/recharges", "Server unavailable. Please try again.");
        assertFails("/api/v1/draw-records", "Response too large");
        assertFails("/api/v1/products/x", "Invalid server response");
    }

    private void assertFails(String path, String message) {
        try {
            client.get(path);
            fail(path + " should fail");
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void campaignLinkNeedsRedirectOnTheSite() throws IOException {
        route("/r/Ab", 302, null, "");
        route("/Zz", 200, "text/html", "<html></html>");

        // The 302 is not followed: its Location is resolved against the site origin.
        assertEquals("https://fortuna.example/tasks/TASK-12345678", client.resolveCampaignLink("/r/Ab"));
        try {
            // A 200 with HTML is not a redirect, so resolving it must fail with the promotion
            // message.
            client.resolveCampaignLink("/Zz");
            fail("a 200 is not a campaign redirect");
        } catch (IOException e) {
            assertEquals("This promotion link is unavailable.", e.getMessage());
        }
    }

    @Test
    public void idempotencyKeyAndJsonBodyAreSent() throws Exception {
        route("/api/v1/support-cases", 200, "application/json", "{\"data\":{}}");

        // The arguments are method, path, JSON body and idempotency key; the two trailing
        // arguments are passed as null.
        client.execute("POST", "/api/v1/support-cases", new JSONObject().put("subject", "Refund"), "5f0c6a4e-1d2b-4c3a-9e8f-7a6b5c4d3e2f", null, null);

        assertEquals("5f0c6a4e-1d2b-4c3a-9e8f-7a6b5c4d3e2f", seen.get("/api/v1/support-cases Idempotency-Key"));
        // Only a fragment is checked, so the JSON body's key order and spacing do not matter.
        assertTrue(seen.get("/api/v1/support-cases body").contains("\"subject\":\"Refund\""));
    }
}
