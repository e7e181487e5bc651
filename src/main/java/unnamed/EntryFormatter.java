/*
 * Turns one Map.Entry into an indented "  name = value" line. It holds no state, so the single
 * ENTRY instance serves every caller.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

/**
 * Formats one preferences entry as "  name = value" for the store's toString.
 */
public final class EntryFormatter implements ActionCallback {
    public static final EntryFormatter ENTRY = new EntryFormatter();

    private EntryFormatter() {
    }

    @Override
    public Object apply(Object arg) {
        // Throws ClassCastException when arg is not a Map.Entry.
        Map.Entry entry = (Map.Entry) arg;
        Object value = entry.getValue();
        // Byte arrays are shown by content, for example "[1, 2]". A null value prints as "null".
        String shown = value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
        return "  " + entry.getKey() + " = " + shown;
    }
}
