package unnamed;

/** A telemetry payload: its events, encoded under "events". */
public final class EventPayload2 {
    public final java.util.List events;

    public EventPayload2(java.util.List events) {
        this.events = events;
    }
}
