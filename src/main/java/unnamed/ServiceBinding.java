/*
 * Mutable per-component record holding a component name, a bound flag, a queue of pending items, a
 * bind-attempt count and a connection listener, with no behavior of its own.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceBinding {
    public final ComponentName componentName;
    public boolean bound = false;
    public final ArrayDeque pending = new ArrayDeque<>();
    public int bindAttempts = 0;
    public ServiceConnectionListener connection;

    public ServiceBinding(ComponentName component) {
        this.componentName = component;
    }
}
