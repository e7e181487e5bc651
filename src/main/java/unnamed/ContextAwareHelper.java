package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the context an activity is attached to. Listeners added after it is known are called at
 * once; the others when it arrives.
 */
public final class ContextAwareHelper {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile Context attachedContext;

    public void addListener(ContextAvailableListener listener) {
        Context context = attachedContext;
        if (context != null) {
            listener.onContextAvailable(context);
        }
        listeners.add(listener);
    }

    public void dispatchContextAvailable(Context context) {
        attachedContext = context;
        for (Object listener : listeners) {
            ((ContextAvailableListener) listener).onContextAvailable(context);
        }
    }
}
