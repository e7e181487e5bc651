/*
 * Turns a raw status token into a display label.
 */
package unnamed;

import java.util.Locale;

public abstract class StatusLabels {
    /** "pending_confirmation" reads "Pending confirmation"; null or empty reads "Unknown". */
    public static String describeStatus(String status) {
        if (status == null || status.trim().isEmpty()) {
            return "Unknown";
        }
        // The text is trimmed, underscores and hyphens become spaces, and it is lowercased before
        // the first character is capitalized: " IN-review " becomes "In review".
        String words = status.trim().replace('_', ' ').replace('-', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
