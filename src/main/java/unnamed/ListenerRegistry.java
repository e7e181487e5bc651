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

    /**
     * Every listener is stored in one map kept under the ParcelWriter.class key. The map is
     * created on first use, and the stored value is only a placeholder.
     */
    public final void register(Logger2 listener) {
        NoOpCompletion noOpCompletion = NoOpCompletion.INSTANCE;
        synchronized (this) {
            if (!this.listeners.containsKey(ParcelWriter.class)) {
                this.listeners.put(ParcelWriter.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.listeners.get(ParcelWriter.class)).put(listener, noOpCompletion);
        }
    }

    public final void unregister(Logger2 listener) {
        synchronized (this) {
            // getClass() throws a NullPointerException if listener is null.
            listener.getClass();
            if (this.listeners.containsKey(ParcelWriter.class)) {
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.listeners.get(ParcelWriter.class);
                concurrentHashMap.remove(listener);
                // The emptied map is removed, so containsKey stays false when no listeners remain.
                if (concurrentHashMap.isEmpty()) {
                    this.listeners.remove(ParcelWriter.class);
                }
            }
        }
    }
}
