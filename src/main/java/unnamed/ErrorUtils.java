package unnamed;

import java.io.IOException;

/** Failure helper for content that cannot be shown. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
