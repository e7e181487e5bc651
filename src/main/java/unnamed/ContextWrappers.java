/*
 * Holds a context; of is a static factory that does the same as the constructor and returns a new
 * wrapper on each call.
 */
package unnamed;

import android.content.Context;

/** Wraps a context for package-manager lookups. */
public final class ContextWrappers {
    public final Context context;

    public ContextWrappers(Context context) {
        this.context = context;
    }

    public static ContextWrappers of(Context context) {
        return new ContextWrappers(context);
    }
}
