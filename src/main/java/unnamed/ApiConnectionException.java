package unnamed;

import java.io.IOException;

/**
 * Thrown when an API request fails with an I/O error; keeps the endpoint of the
 * request that failed.
 */
public final class ApiConnectionException extends IOException {

    /** Endpoint of the request that failed. */
    public final String endpoint;

    public ApiConnectionException(String endpoint, IOException cause) {
        // The message is fixed; the underlying IOException stays available as the cause. Callers
        // catching IOException still catch this.
        super("API connection failed", cause);
        this.endpoint = endpoint;
    }
}
