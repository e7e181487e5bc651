package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scheduler side of the telemetry runtime: holds the prepared events of each destination until upload. */
public final class ServiceSettings {
    public final SchedulerConfig config;
    private final Map<EventRequest, List<EncodedEvent>> pending = new LinkedHashMap<>();

    public ServiceSettings(SchedulerConfig config) {
        this.config = config;
    }

    public synchronized void record(EventRequest destination, EncodedEvent event) {
        List<EncodedEvent> events = pending.get(destination);
        if (events == null) {
            events = new ArrayList<>();
            pending.put(destination, events);
        }
        events.add(event);
    }

    /** Hands out and forgets the events waiting for destination. */
    public synchronized List<EncodedEvent> take(EventRequest destination) {
        List<EncodedEvent> events = pending.remove(destination);
        return events == null ? new ArrayList<>() : events;
    }
}
