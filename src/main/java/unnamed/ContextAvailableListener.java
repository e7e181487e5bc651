package unnamed;

import android.content.Context;

/** Called once the activity has its context. */
public interface ContextAvailableListener {
    void onContextAvailable(Context context);
}
