package unnamed;

import android.app.Activity;

/** Binds the back dispatcher to the activity when the activity is created. */
public final class DispatcherObserver implements ResultListener {
    public final androidx.activity.a dispatcher;
    public final Activity activity;

    public DispatcherObserver(androidx.activity.a dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onEvent(LifecycleHost source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_CREATE) {
            DispatcherBinding.bind(dispatcher, activity);
        }
    }
}
