package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Gives a back dispatcher the activity's platform back dispatcher once the context is there, so
 * predictive back (API 33+) reaches the app's callbacks.
 */
public final class DispatcherBinding implements ContextAvailableListener {
    public final androidx.activity.a dispatcher;
    public final Activity activity;

    public DispatcherBinding(androidx.activity.a dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    public static void bind(androidx.activity.a dispatcher, Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.e = activity.getOnBackInvokedDispatcher();
            // Registers at once when a callback is already enabled.
            dispatcher.d(dispatcher.g);
        }
    }

    @Override
    public void onContextAvailable(Context context) {
        bind(dispatcher, activity);
    }
}
