/*
 * Returns the error held by a FailureHolder, or null for any other object, for null, or when the
 * holder's error is null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ErrorUnwrapper implements Serializable {
    public static final Throwable unwrapThrowable(Object obj) {
        Throwable th;
        FailureHolder holder = obj instanceof FailureHolder ? (FailureHolder) obj : null;
        if (holder == null || (th = holder.error) == null) {
            return null;
        }
        return th;
    }
}
