package unnamed;

/** Failure helpers: each throws with the given message. */
public final class Logger {
    private Logger() {
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void failInvalid(String what) {
        throw new IllegalArgumentException("Invalid " + what);
    }
}
