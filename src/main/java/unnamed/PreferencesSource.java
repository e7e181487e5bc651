package unnamed;

import android.content.SharedPreferences;
import java.util.Set;

/**
 * SharedPreferences to migrate from, limited to keys (null means every key).
 */
public final class PreferencesSource {
    public final SharedPreferences prefs;
    public final Set<String> keys;

    public PreferencesSource(SharedPreferences prefs, Set<String> keys) {
        this.prefs = prefs;
        this.keys = keys;
    }
}
