/*
 * Checks that the NativeDrawDetail constructor refuses a terms_fingerprint that is not exactly 64
 * lowercase hex characters, throwing IllegalStateException with the message "Invalid published
 * terms".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Event detail: the published terms an entry intent is built from. */
public class NativeDrawDetailTest {
    private static final String TERMS = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    private static JSONObject detail(String fingerprint) throws Exception {
        JSONObject issue = new JSONObject().put("issue_no", "1234567890123").put("task_no", "TASK-12345678")
                .put("name", "Win a Phone for Just ₹49!").put("slot_value_paisa", "4900")
                .put("deadline_at", "2099-01-01T00:00:00Z").put("display_status", "open")
                .put("sold_slots", "97").put("total_slots", "100").put("remain_slots", "3")
                .put("participation_open", true).put("terms_fingerprint", fingerprint)
                .put("image_urls", new JSONArray()).put("cash_prize_paisa", "100000");
        return new JSONObject().put("apiContractVersion", "native-draw-v1").put("serverTime", "2026-01-01T00:00:00Z")
                .put("operationsEnabled", true).put("rules", new JSONArray())
                .put("randomness", new JSONObject().put("summary", "s")).put("issue", issue);
    }

    @Test
    public void termsFingerprintMustBe64LowerCaseHex() throws Exception {
        // The three values are the empty string, the valid fingerprint in uppercase, and a
        // 63-character value (substring(1) drops the first character).
        for (String bad : new String[] {"", TERMS.toUpperCase(), TERMS.substring(1)}) {
            try {
                new NativeDrawDetail(detail(bad), 0L, 0L);
                // fail throws an AssertionError, which is not an IllegalStateException, so it
                // escapes the catch and fails the test.
                fail("accepted " + bad);
            } catch (IllegalStateException expected) {
                assertEquals("Invalid published terms", expected.getMessage());
            }
        }
    }
}
