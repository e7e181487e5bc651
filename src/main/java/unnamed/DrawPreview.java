/*
 * Builds a size-bounded preview of a draw from a JSON response. Nine card fields are copied as
 * capped strings, and the copied card is checked by building an EntryInfo. The description and
 * image list are capped, and the assembled object must stay under a UTF-8 byte limit. The fields
 * are then read back from that assembled copy, so previewJson, card, description and images agree.
 * Any failed check or JSON error leaves the constructor as an exception.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrawPreview {
    public final JSONObject previewJson;
    public final long fetchedAt;
    public final EntryInfo card;
    public final String description;
    public final JSONArray images;

    public DrawPreview(JSONObject jSONObject, long j) {
        try {
            String[] strArr = {
                "issue_no",
                "task_no",
                "name",
                "image_url",
                "slot_value_paisa",
                "deadline_at",
                "display_status",
                "sold_slots",
                "total_slots"
            };
            this.fetchedAt = j;
            JSONObject jSONObject2 = jSONObject.getJSONObject("card");
            JSONObject jSONObject3 = new JSONObject();
            for (int i = 0; i < 9; i++) {
                String str = strArr[i];
                // An absent key becomes an empty string here, so a card without issue_no is later
                // rejected by EntryInfo's 13-digit check.
                String optString = jSONObject2.optString(str, "");
                // name may be up to 1000 characters; every other field may be up to 2048.
                if (optString.length() > (str.equals("name") ? 1_000 : 2_048)) {
                    Checks.fail("Detail preview size");
                    throw null;
                }
                jSONObject3.put(str, optString);
            }
            jSONObject3.put("participation_open", jSONObject2.optBoolean("participation_open"));
            // Validates the copied card; throws if it is not a valid draw.
            new EntryInfo(jSONObject3);
            String optString2 = jSONObject.optString("description");
            if (optString2.length() > 20_000) {
                Checks.fail("Description size");
                throw null;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("images");
            JSONArray jSONArray2 = new JSONArray();
            if (jSONArray.length() > 24) {
                Checks.fail("Image count");
                throw null;
            }
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                String string = jSONArray.getString(i2);
                // An image URL is kept only if it has at most 2048 characters and resizedImageUrl
                // returns a non-null result for size 384.
                if (string.length() > 2_048 || TimeFormatter.resizedImageUrl(384, string) == null) {
                    Checks.fail("Preview image");
                    throw null;
                }
                jSONArray2.put(string);
            }
            JSONObject jSONObject6 =
                    new JSONObject().put("card", jSONObject3).put("description", optString2).put("images", jSONArray2);
            // The limit counts bytes, not characters. A rupee sign takes three bytes, so text
            // under 79000 characters can still fail.
            if (jSONObject6.toString().getBytes(StandardCharsets.UTF_8).length > 79_000) {
                Checks.fail("Preview size");
                throw null;
            }
            this.previewJson = jSONObject6;
            this.card = new EntryInfo(jSONObject6.getJSONObject("card"));
            this.description = jSONObject6.getString("description");
            this.images = jSONObject6.getJSONArray("images");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked JSON errors without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
