package unnamed;

import android.content.Context;

/** Carries the context a credential request runs in. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
