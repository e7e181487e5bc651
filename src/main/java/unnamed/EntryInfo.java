/*
 * Parses one draw card from JSON and rejects it unless the identifiers, slot value and slot counts
 * pass format and range checks. It also gives a countdown label for a given epoch-millisecond
 * time, and a title with the promotional wording removed.
 */
package unnamed;

import java.time.Instant;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntryInfo {
    public final String issueNo;
    public final String taskNo;
    public final String name;
    public final String imageUrl;
    public final String slotValuePaisa;
    public final String deadlineAt;
    public final long soldSlots;
    public final long totalSlots;
    public final boolean participationOpen;

    public EntryInfo(JSONObject jSONObject) {
        try {
            this.issueNo = jSONObject.getString("issue_no");
            this.taskNo = jSONObject.optString("task_no");
            this.name = jSONObject.getString("name");
            this.imageUrl = jSONObject.optString("image_url");
            this.slotValuePaisa = jSONObject.getString("slot_value_paisa");
            this.deadlineAt = jSONObject.optString("deadline_at");
            // Reading display_status only enforces that it is present, because getString throws
            // when it is missing.
            jSONObject.getString("display_status");
            this.soldSlots = Long.parseLong(jSONObject.getString("sold_slots"));
            this.totalSlots = Long.parseLong(jSONObject.getString("total_slots"));
            this.participationOpen = jSONObject.optBoolean("participation_open");
            // Accepted values: issue_no has exactly 13 digits, and task_no is empty or TASK- plus
            // 8 digits. The slot value has 1 to 24 digits, totalSlots is at least 1, and soldSlots
            // runs from 0 to totalSlots. For example, 5 sold of 5 passes, but 6 of 5 throws.
            if (!this.issueNo.matches("\\d{13}")
                    || !this.taskNo.isEmpty() && !this.taskNo.matches("TASK-\\d{8}")
                    || !this.slotValuePaisa.matches("[0-9]{1,24}")
                    || this.totalSlots < 1
                    || this.soldSlots < 0
                    || this.soldSlots > this.totalSlots) {
                throw new JSONException("Invalid draw");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final String timeLeftLabel(long j) {
        if (!this.participationOpen) {
            return "View details";
        }
        try {
            // Example: 3725 seconds left gives "Ends in 01:02:05", and 125 seconds drops the hour
            // to give "Ends in 02:05". A past deadline clamps to 0 and reads "Entries closed". An
            // empty or unparseable deadline makes Instant.parse throw, which gives "View draw".
            long max = Math.max(0L, (Instant.parse(this.deadlineAt).toEpochMilli() - j) / 1_000);
            if (max == 0) {
                return "Entries closed";
            }
            long j2 = max / 3_600;
            long j3 = (max / 60) % 60;
            long j4 = max % 60;
            String strFormat = j2 > 0
                    ? String.format(Locale.ROOT, "%02d:%02d:%02d", Long.valueOf(j2), Long.valueOf(j3), Long.valueOf(j4))
                    : String.format(Locale.ROOT, "%02d:%02d", Long.valueOf(j3), Long.valueOf(j4));
            return "Ends in ".concat(strFormat);
        } catch (RuntimeException unused) {
            return "View draw";
        }
    }

    // Strips the promotional "Win ... for Just ₹..." wording from the draw name.
    public final String getTitle() {
        // Example: "Win a Phone for Just ₹49!" becomes "Phone", and "Phone — Chance to Win for
        // Just ₹49" also becomes "Phone".
        return this.name.replaceFirst("(?i)\\s+[\u2014\u2013-]\\s+Chance to Win for Just \u20b9[\\d,.]+!?$", "")
                .replaceFirst("(?i)^Win (?:a |an )?(.+?) for Just \u20b9[\\d,.]+!?$", "$1").trim();
    }

    // Rethrows checked JSON errors without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
