package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Heartbeat storage: each stored set holds the tags (user agents) seen under one key (a date),
 * COUNT_KEY counts all stored tags and LAST_TAG_KEY holds the last tag added.
 */
public final class TagStore {
    public static final StringKey COUNT_KEY = new StringKey("fire-count");
    public static final StringKey LAST_TAG_KEY = new StringKey("last-used-date");

    public final Context context;
    public final String name;

    public TagStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Key of the stored set that holds tag, or null. */
    public static StringKey keyFor(MutablePreferences store, String tag) {
        for (Map.Entry entry : (Set<Map.Entry>) store.asMap().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(tag)) {
                return (StringKey) entry.getKey();
            }
        }
        return null;
    }

    /** Removes tag from the set that holds it; an emptied set is dropped, the count kept in step. */
    public static void remove(MutablePreferences store, String tag) {
        StringKey key = keyFor(store, tag);
        if (key == null) {
            return;
        }
        HashSet set = new HashSet((Set) store.asMap().get(key));
        set.remove(tag);
        if (set.isEmpty()) {
            store.setUnchecked(key, null);
        } else {
            store.setUnchecked(key, set);
        }
        long count = ((Long) StoreOps.get(store, COUNT_KEY, 0L)).longValue();
        store.setUnchecked(COUNT_KEY, Long.valueOf(Math.max(0L, count - 1)));
    }
}
