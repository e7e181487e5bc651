/*
 * Keeps listeners in a map keyed by ParcelWriter.class, whose value is a concurrent map from each
 * listener to a shared no-op completion. Register creates that inner map on demand and unregister
 * drops it once it is empty, both holding the registry's lock. The nested ModelScope detaches each
 * registered listener from its source, then empties its array.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry implements Lifecycle, Disposable {
    public final HashMap listeners;
    public ArrayDeque pending;

    public ListenerRegistry() {
        NoOpCompletion noOpCompletion = NoOpCompletion.INSTANCE;
        this.listeners = new HashMap();
        this.pending = new ArrayDeque();
    }

    public final void register(Logger2 listener) {
        NoOpCompletion noOpCompletion = NoOpCompletion.INSTANCE;
        synchronized (this) {
            // Only this one key is used in the shown code, so the outer map holds at most one
            // entry.
            if (!this.listeners.containsKey(ParcelWriter.class)) {
                this.listeners.put(ParcelWriter.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.listeners.get(ParcelWriter.class)).put(listener, noOpCompletion);
        }
    }

    public final void unregister(Logger2 listener) {
        synchronized (this) {
            listener.getClass();
            if (this.listeners.containsKey(ParcelWriter.class)) {
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.listeners.get(ParcelWriter.class);
                concurrentHashMap.remove(listener);
                // Dropping the empty inner map lets the next register create a fresh one.
                if (concurrentHashMap.isEmpty()) {
                    this.listeners.remove(ParcelWriter.class);
                }
            }
        }
    }

    /**
     * The listeners a model registered; dispose() detaches them all when the model is cleared.
     */
    public static class ModelScope extends DisposableModel {
        public static final EventLogger LOGGER = new EventLogger(10);
        public final ItemArray listeners = new ItemArray();
        public boolean disposed = false;

        @Override
        public final void dispose() {
            ItemArray listeners = this.listeners;
            int n = listeners.size;
            int i = 0;
            while (i < n) {
                RegisteredListener reg = (RegisteredListener) listeners.items[i];
                ListenerSource h = reg.state;
                // The source is locked and marked busy before its callback is cleared and its
                // owner checked.
                h.lock();
                h.busy = true;


                ListenerCallback cur = reg.callback;
                if (cur != null) reg.clearCallback(cur);

                RegisteredListener old = h.owner;
                // A missing owner or a different owner logs and returns at once, so this entry and
                // later ones keep their state and the array is not cleared.
                if (old == null) {
                    Logger2.warn("No listener register");
                    return;
                }
                if (old != reg) {
                    Logger2.error("Attempting to unregister the wrong listener");
                    return;
                }

                h.owner = null;
                if (cur != null) {
                    boolean delivered = cur.delivered;
                }
                // With ownership cleared, the source is marked released and its running, busy and
                // changed flags are reset.
                h.released = true;
                h.running = false;
                h.busy = false;
                h.changed = false;

                i++;
            }
            // Each slot is nulled before size is zeroed, so the array keeps no references to the
            // listeners.
            int count = listeners.size;
            Object[] items = listeners.items;
            for (int i1 = 0; i1 < count; ++i1) {
                items[i1] = null;
            }

            listeners.size = 0;
        }

    }
}
