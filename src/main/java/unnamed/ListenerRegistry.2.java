package unnamed;

public class ListenerRegistry extends DisposableModel  {
    public static final EventLogger LOGGER = new EventLogger(10);
    public final ItemArray listeners = new ItemArray();
    public boolean disposed = false;

    @Override
    public final void dispose() {
        ItemArray listeners = this.listeners;
        int n = listeners.size;
        int i = 0;
        // Each listener's source is locked and marked busy before its callback and owner are
        // detached; then its state flags are reset.
        while (i < n) {
            RegisteredListener reg = (RegisteredListener) listeners.items[i];
            ListenerSource h = reg.state;
            h.lock();
            h.busy = true;


            ListenerCallback cur = reg.callback;
            if (cur != null) reg.clearCallback(cur);

            RegisteredListener old = h.owner;
            if (old == null) {
                Logger2.warn("No listener register");
                // Returning here ends dispose early, so later listeners are left attached and the
                // array keeps its entries and size.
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
            h.released = true;
            h.running = false;
            h.busy = false;
            h.changed = false;

            i++;
        }
        // Slots are nulled so the array drops its references before size is reset to 0.
        int count = listeners.size;
        Object[] items = listeners.items;
        for (int i1 = 0; i1 < count; ++i1) {
            items[i1] = null;
        }

        listeners.size = 0;
    }

}
