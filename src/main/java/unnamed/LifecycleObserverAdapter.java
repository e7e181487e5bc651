/*
 * Routes lifecycle events to one of three behaviours chosen by kind, casting target to the type
 * that behaviour needs. Kind 0 reacts to ON_STOP by cancelling pending input events on a
 * SignInHubActivity's decor view. Kind 1 reacts to ON_DESTROY by detaching that activity's context
 * and removing its draw callback. Every other kind toggles a StartTracker's started flag on
 * ON_START and ON_STOP. Events a kind does not watch return without effect, and a target of the
 * wrong type fails with ClassCastException at the cast.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class LifecycleObserverAdapter implements ResultListener {
    public final int kind;
    public final Object target;

    public LifecycleObserverAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(LifecycleHost source, LifecycleEvent event) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                SignInHubActivity signInHubActivity = (SignInHubActivity) target;
                if (event == LifecycleEvent.ON_STOP) {
                    Window window = signInHubActivity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null instead of creating a decor view, so nothing
                        // is cancelled when no view exists yet.
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SignInHubActivity destroyedActivity = (SignInHubActivity) target;
                if (event == LifecycleEvent.ON_DESTROY) {
                    // The context is dropped first, so the destroyed activity no longer holds it.
                    destroyedActivity.contextHelper.attachedContext = null;
                    // Clearing is skipped while the activity is changing configuration.
                    if (!destroyedActivity.isChangingConfigurations()) {
                        destroyedActivity.c().clear();
                    }
                    DrawCallback drawCallback = destroyedActivity.i;
                    Activity activity = drawCallback.activity;
                    // The callback is removed both as a posted runnable and as a draw listener, so
                    // it cannot run after destruction by either path.
                    activity.getWindow().getDecorView().removeCallbacks(drawCallback);
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(drawCallback);
                    return;
                }
                return;
            default:
                StartTracker tracker = (StartTracker) target;
                if (event == LifecycleEvent.ON_START) {
                    tracker.started = true;
                    return;
                } else if (event == LifecycleEvent.ON_STOP) {
                    tracker.started = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
