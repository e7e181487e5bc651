/*
 * Static helpers that build an exception message from a prefix and one or two values and then
 * throw it, plus a ComponentCreator whose kind picks one of three TransportRegistrar factories.
 * The throw helpers never return normally; their void return types let call sites use them as
 * statements.
 */
package unnamed;

import com.google.firebase.datatransport.TransportRegistrar;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class ThrowHelper
implements ComponentCreator {
    public final int kind;

    public ThrowHelper(int kind) {
        this.kind = kind;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalState(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        // The message is the prefix followed by the value, so a prefix of "bad index " and 7 give
        // "bad index 7".
        throw new IllegalStateException(message.toString());
    }

    public static void throwIntegerValue(long value, Object suffix) throws IntegerRangeException {
        throw new IntegerRangeException("Integer value " + value + suffix);
    }

    public static void throwIllegalStateWithMessage(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalStateWithParts(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message.toString());
    }

    // Throws the checked IOException without declaring it.
    public static void throwIo(Object value, String prefix) {
        try {
            throw new IOException(new StringBuilder(prefix).append(value).toString());
        }
        catch (Throwable throwable) {
            // rethrow lets the checked exception escape without a throws clause; the leading throw
            // keeps the compiler from expecting a return.
            throw ThrowHelper.rethrow(throwable);
        }
    }

    public static void throwWithMessage(String prefix, Object first, Object second) {
        throw new FormatException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    // Throws the checked FileNotFoundException without declaring it.
    public static void throwFileNotFound(Object value, String prefix) {
        try {
            throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
        }
        catch (Throwable throwable) {
            throw ThrowHelper.rethrow(throwable);
        }
    }

    @Override
    public Object transform(ComponentLookup lookup) {
        switch (this.kind) {
            // Kinds 7 and 8 pick c and b, and every other kind falls through to a.
            case 7: {
                return TransportRegistrar.c(lookup);
            }
            case 8: {
                return TransportRegistrar.b(lookup);
            }
        }
        return TransportRegistrar.a(lookup);
    }

    /**
     * The cast to T is erased at runtime, so it never fails, and the original exception, checked
     * or not, is thrown as is. The RuntimeException return type is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
