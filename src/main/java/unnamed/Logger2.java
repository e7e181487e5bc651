package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * Shared failure helpers. Each static method either throws or, for the warn family, only logs.
 * The exception type follows the caller: I/O paths get an IOException (thrown unchecked so the
 * helpers stay void), argument and state checks get the matching runtime exception, and
 * messages meant for the user are thrown so the screen's result handler shows them.
 * An instance is a failure listener tagged with a kind.
 */
public final class Logger2 {
    private static final String TAG = "Valrero";

    public final int kind;

    public Logger2(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    private static void throwIo(String message) {
        throw Logger2.<RuntimeException>sneaky(new IOException(message));
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failIo(String message) {
        throwIo(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWithIcon(Object icon, String prefix) {
        throw new IllegalStateException(prefix + icon);
    }

    public static void failWithUri(Object uri, String prefix) {
        throw new IllegalArgumentException(prefix + uri);
    }

    /** A failed request whose message the user must see. */
    public static void logError(String message) {
        throw new IllegalStateException(message);
    }

    public static void nullArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void nullValue(String message) {
        throw new NullPointerException(message);
    }

    public static void raise(String message) {
        throw new IllegalStateException(message);
    }

    public static void rejectInvalid(String what) {
        throw new IllegalArgumentException("Invalid " + what);
    }

    public static void report(String message) {
        throwIo(message);
    }

    public static void reportCancelled(String message) {
        throwIo(message);
    }

    public static void reportDuplicate(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void reportInvalid(String what) {
        throw new IllegalArgumentException("Invalid " + what);
    }

    public static void reportMessage(String message) {
        throwIo(message);
    }

    public static void reportMissing(Object missing, String prefix) {
        throw new IllegalStateException(prefix + missing);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void showMessage(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warnWithPath(Object path, String message) {
        Log.w(TAG, message + path);
    }
}
