package unnamed;

/** A telemetry backend: adds what it needs to each event before it is stored. */
public interface TransportBackend {
    EncodedEvent prepare(EncodedEvent event);
}
