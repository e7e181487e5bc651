/*
 * Stateless singleton that lets callers create, register and unregister API 33 back-invoked
 * callbacks through one object.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** API 33 predictive-back calls used by the back dispatcher. */
public final class BackInvokedApi {
    public static final BackInvokedApi INSTANCE = new BackInvokedApi();

    private BackInvokedApi() {}

    public OnBackInvokedCallback createCallback(ActionSupplier onBackInvoked) {
        // Each call makes a new callback object, so unregister must be given the same instance
        // that register received.
        return onBackInvoked::invoke;
    }

    public void register(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public void unregister(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
