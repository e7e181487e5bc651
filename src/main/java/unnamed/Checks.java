package unnamed;

import java.io.IOException;

/**
 * Shared failure helpers. Every method throws; callers that return or throw null after a call
 * only satisfy the compiler.
 */
public abstract class Checks {

    /** A broken state or an input the program refuses, with a message meant for the user. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    /** The value is appended to the prefix, as in "duplicate element: x". */
    public static void failWithValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void rejectValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    /** The work was called off before it was done; callers treat it like a failed request. */
    public static void abort(String message) throws IOException {
        throw new IOException(message);
    }

    public static void logInvalidMessageClass(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void logRuntimeNotLoaded(String message) {
        throw new IllegalStateException(message);
    }
}
