/*
 * A single shared factory that bundles four back-gesture handlers into one BackAnimationCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback create(ActionCallback onBackStarted, ActionCallback onBackProgressed, ActionSupplier onBackInvoked, ActionSupplier onBackCancelled) {
        // getClass() on each argument throws NullPointerException at once, so a missing handler
        // fails here rather than later inside the callback.
        onBackStarted.getClass();
        onBackProgressed.getClass();
        onBackInvoked.getClass();
        onBackCancelled.getClass();
        return new BackAnimationCallback(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled);
    }
}
