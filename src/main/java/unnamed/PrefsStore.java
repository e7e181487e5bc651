/*
 * Gives process-wide access to one SharedPreferences file, made on the first getInstance and
 * reused after; reads and the preload go through its own lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

/** Stored Google sign-in state ("com.google.android.gms.signin" preferences). */
public final class PrefsStore {
    private static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
    private static PrefsStore instance;

    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    private PrefsStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        INSTANCE_LOCK.lock();
        try {
            if (instance == null) {
                // Keeps the application context when there is one, else the given context; later
                // calls ignore their context argument.
                instance = new PrefsStore(context.getApplicationContext() == null ? context : context.getApplicationContext());
            }
            return instance;
        } finally {
            INSTANCE_LOCK.unlock();
        }
    }

    /** "prefix:key". */
    public static String prefixedKey(String prefix, String key) {
        // For example, prefix "a" and key "b" give "a:b".
        return prefix + ":" + key;
    }

    /** Loads the preferences before the first read. */
    public void prepare() {
        lock.lock();
        try {
            // Called only for its effect; the returned map is dropped.
            preferences.getAll();
        } finally {
            lock.unlock();
        }
    }

    public String read(String key) {
        lock.lock();
        try {
            // Null when the key is absent.
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
