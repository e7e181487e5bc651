/*
 * Identifies a telemetry destination by transport name, priority and optional extras bytes.
 * Equality covers all three, with extras compared by content. The Builder requires a backend name
 * and defaults priority to DEFAULT. withPriority returns a copy that shares the same name and
 * extras array.
 */
package unnamed;

import java.util.Arrays;

/** Where telemetry events go: the backend (transport) name, a priority and optional extras. */
public final class EventRequest {
    public final String transportName;
    public final Priority priority;
    public final byte[] extras;

    public EventRequest(String transportName, Priority priority, byte[] extras) {
        this.transportName = transportName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    public EventRequest withPriority(Priority newPriority) {
        return new EventRequest(transportName, newPriority, extras);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventRequest)) {
            return false;
        }
        EventRequest other = (EventRequest) o;
        // Arrays.equals compares extras byte by byte and treats two null arrays as equal.
        return transportName.equals(other.transportName) && priority == other.priority && Arrays.equals(extras, other.extras);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for null extras, so a request without extras still hashes.
        return ((transportName.hashCode() * 1000003) ^ priority.hashCode()) * 1000003 ^ Arrays.hashCode(extras);
    }

    @Override
    public String toString() {
        // Extras print as Base64 without line breaks, for example {1, 2, 3} as "AQID". Null extras
        // print as empty text.
        return "TransportContext(" + transportName + ", " + priority + ", "
                + (extras == null ? "" : android.util.Base64.encodeToString(extras, android.util.Base64.NO_WRAP)) + ")";
    }

    public static final class Builder {
        public String backendName;
        public Priority priority = Priority.DEFAULT;
        public byte[] extras;

        public Builder setBackendName(String name) {
            // Rejects null at the setter, so the failure points at the caller instead of at build.
            if (name == null) {
                throw new NullPointerException("Null backendName");
            }
            this.backendName = name;
            return this;
        }

        public EventRequest build() {
            // Without a backend name, build fails. Priority needs no check because it starts as
            // DEFAULT.
            if (backendName == null) {
                throw new IllegalStateException("Missing required properties: backendName");
            }
            return new EventRequest(backendName, priority, extras);
        }
    }
}
