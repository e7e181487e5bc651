/*
 * Broadcast receiver that notifies every registered AppHolder, then unregisters itself. The
 * iteration runs under the lock shared with AppHolder, so the set of instances cannot change while
 * each one handles the broadcast. Unregistering through the stored context means that a single
 * registration fires only once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {
    public static final AtomicReference pending = new AtomicReference();

    public final Context context;

    public ShutdownReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (AppHolder.lock) {
            for (AppHolder app : (Iterable<AppHolder>) (MapValuesCollection) AppHolder.instances.values()) {
                app.handleBroadcast();
            }
        }
        // The receiver unregisters through the context it was built with, not the one passed to
        // onReceive, so it must have been registered through that same context.
        this.context.unregisterReceiver(this);
    }
}
