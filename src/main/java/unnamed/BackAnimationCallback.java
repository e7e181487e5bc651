/*
 * Adapts the platform's animated back callback to four supplied functions: start and progress pass
 * their BackEvent on, while invoke and cancel take no argument.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/** API 34 platform back callback that forwards the four back events to the given functions. */
public final class BackAnimationCallback implements OnBackAnimationCallback {
    public final ActionCallback onBackStarted;
    public final ActionCallback onBackProgressed;
    public final ActionSupplier onBackInvoked;
    public final ActionSupplier onBackCancelled;

    public BackAnimationCallback(ActionCallback onBackStarted, ActionCallback onBackProgressed,
            ActionSupplier onBackInvoked, ActionSupplier onBackCancelled) {
        this.onBackStarted = onBackStarted;
        this.onBackProgressed = onBackProgressed;
        this.onBackInvoked = onBackInvoked;
        this.onBackCancelled = onBackCancelled;
    }

    @Override
    public void onBackStarted(BackEvent backEvent) {
        // Whatever apply returns is ignored; only its effect counts.
        onBackStarted.apply(backEvent);
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        onBackProgressed.apply(backEvent);
    }

    @Override
    public void onBackInvoked() {
        // Runs once the back gesture is committed; a gesture abandoned part way reaches
        // onBackCancelled instead.
        onBackInvoked.invoke();
    }

    @Override
    public void onBackCancelled() {
        onBackCancelled.invoke();
    }
}
