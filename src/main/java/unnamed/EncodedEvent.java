package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** One event ready for a backend: its payload bytes, times and string metadata. */
public final class EncodedEvent {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public EncodedEvent(String transportName, byte[] payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /** A copy with one more metadata entry. */
    public EncodedEvent with(String key, String value) {
        HashMap<String, String> copy = new HashMap<>(metadata);
        copy.put(key, value);
        return new EncodedEvent(transportName, payload, eventMillis, uptimeMillis, copy);
    }
}
