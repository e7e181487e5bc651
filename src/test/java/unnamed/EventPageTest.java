package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import in.valrero.app.MainActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Event page (J21): an event link loads the draw natively, and its share link names the site. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        JSONObject issue = new JSONObject().put("issue_no", "1234567890123").put("task_no", "TASK-12345678")
                .put("name", "Phone").put("slot_value_paisa", "4900").put("deadline_at", "2099-01-01T00:00:00Z")
                .put("display_status", "open").put("sold_slots", "10").put("total_slots", "100")
                .put("remain_slots", "90").put("participation_open", true)
                .put("terms_fingerprint", "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef")
                .put("image_urls", new JSONArray());
        String detail = new JSONObject().put("data", new JSONObject().put("apiContractVersion", "native-draw-v1")
                .put("serverTime", "2026-01-01T00:00:00Z").put("operationsEnabled", true).put("rules", new JSONArray())
                .put("randomness", new JSONObject()).put("issue", issue)).toString();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean isDetail = exchange.getRequestURI().getPath().equals("/api/v1/native-draw");
            byte[] bytes = (isDetail ? detail : "{\"error\":\"Sign in\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(isDetail ? 200 : 401, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("valrero.origin", "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("valrero.origin");
    }

    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void eventLinkLoadsTheDrawAndOffersEntry() throws Exception {
        ClickOwner page = activity.eventView;
        activity.handleLink("/tasks/TASK-12345678");
        settleUntil(() -> page.eventReady && page.accountChecked);

        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("Phone", page.titleText.getText().toString());
        assertEquals("EVENT 1234567890123", page.eventLabel.getText().toString());
        assertEquals("10 of 100", page.entriesSoldText.getText().toString());
        assertTrue(page.confirmButton.isEnabled());
        assertTrue(page.confirmButton.getText().toString().startsWith("Enter Now for "));
    }

    @Test
    public void whatsAppShareCarriesTheSitesEventLink() throws Exception {
        ClickOwner page = activity.eventView;
        activity.handleLink("/tasks/TASK-12345678");
        settleUntil(() -> page.eventReady);
        new ActionRunner(page, 4).run();
        ((AlertDialog) page.dialog).findViewById(android.R.id.content).findViewWithTag("native-share-whatsapp").performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        String text = Uri.parse(sent.getDataString()).getQueryParameter("text");
        assertTrue(text, text.endsWith("https://fortuna.example/tasks/TASK-12345678"));
    }
}
