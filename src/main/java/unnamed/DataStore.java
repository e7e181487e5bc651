package unnamed;

import java.util.LinkedHashMap;

/**
 * Holds the current preferences. Readers get a frozen snapshot; edit runs a step on a mutable
 * copy and publishes the result as the next snapshot, one edit at a time.
 */
public final class DataStore {
    private MutablePreferences current = new MutablePreferences(true);

    public synchronized MutablePreferences getData() {
        return current;
    }

    /** Applies transform (a Step taking the MutablePreferences) and returns the new snapshot. */
    public synchronized MutablePreferences edit(Step transform) {
        MutablePreferences mutable = new MutablePreferences(new LinkedHashMap(current.asMap()), false);
        transform.apply(mutable);
        current = new MutablePreferences(new LinkedHashMap(mutable.asMap()), true);
        return current;
    }
}
