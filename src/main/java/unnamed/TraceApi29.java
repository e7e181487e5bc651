package unnamed;

import android.os.Trace;

/** Trace getters from API 29. */
public abstract class TraceApi29 {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
