package unnamed;

/** The telemetry event store could not be used; the upload is retried later. */
public final class StoreException extends RuntimeException {
    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
