/*
 * Registers a predictive-back callback on the given dispatcher at the platform's default priority,
 * for API 33 and later.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** Registers MainActivity's predictive-back callback (API 33+). */
public final class BackInvokedRegistrar {
    private BackInvokedRegistrar() {}

    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
