package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Upload job of the telemetry runtime: the context, the event store (eventStore), the executors
 * for store work (store) and for follow-up work (sink), the retry scheduler and the pending
 * events per destination.
 */
public final class EventPayload {
    public final Context context;
    public final Object eventStore;
    public final EventStore store;
    public final EventStore sink;
    public final Object retryHandler;
    public final ServiceSettings pending;
    public volatile long lastUploadMillis;
    public volatile int lastUploadCount;

    public EventPayload(Context context, Object eventStore, EventStore store, EventStore sink, Object retryHandler, ServiceSettings pending) {
        this.context = context;
        this.eventStore = eventStore;
        this.store = store;
        this.sink = sink;
        this.retryHandler = retryHandler;
        this.pending = pending;
    }

    /**
     * Sends what is queued for destination. No telemetry backend is configured in this app, so the
     * events are dropped after being counted.
     */
    public void send(EventRequest destination, int attempt) {
        List<EncodedEvent> events = pending.take(destination);
        lastUploadCount = events.size();
        lastUploadMillis = System.currentTimeMillis();
    }
}
