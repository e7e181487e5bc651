package unnamed;

import java.util.ArrayList;

/**
 * Clean-up edit of the heartbeat store once the stored heartbeats were sent: KEY keeps the date of
 * the clean-up and every other entry is dropped.
 */
public final class SettingWriter {
    public static final StringKey KEY = TagStore.LAST_TAG_KEY;

    public SettingWriter() {
    }

    public static void afterWrite(MutablePreferences preferences, String date) {
        for (Object key : new ArrayList(preferences.asMap().keySet())) {
            if (!KEY.equals(key)) {
                preferences.setUnchecked((StringKey) key, null);
            }
        }
    }
}
