package androidx.activity;

import unnamed.BackCallback;
import unnamed.LifecycleStage;
import unnamed.LifecycleTracker;
import unnamed.OnBackPressedCancellable;
import unnamed.Cancellable;

/**
 * Ties a back callback to a lifecycle: it is in the dispatcher while the owner is started, taken
 * out when the owner stops, and removed for good when the owner is destroyed or on cancel().
 */
public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable implements Cancellable, LifecycleTracker.Observer {
    public final a dispatcher;
    public final LifecycleTracker lifecycle;
    public final BackCallback callback;
    /** The registration while started, else null. */
    public Cancellable current;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(a dispatcher, LifecycleTracker lifecycle, BackCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleTracker source, LifecycleStage state) {
        if (state == LifecycleStage.DESTROYED) {
            cancel();
        } else if (state.isAtLeast(LifecycleStage.STARTED)) {
            if (current == null) {
                dispatcher.b.add(callback);
                OnBackPressedCancellable registration = new OnBackPressedCancellable(dispatcher, callback);
                callback.cancellables.add(registration);
                dispatcher.e();
                current = registration;
            }
        } else if (current != null) {
            current.cancel();
            current = null;
        }
    }

    @Override
    public void cancel() {
        lifecycle.removeObserver(this);
        callback.cancellables.remove(this);
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
