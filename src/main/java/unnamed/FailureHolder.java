/*
 * A Serializable result that carries a Throwable in place of a value.
 */
package unnamed;

import java.io.Serializable;

/**
 * A result that carries a failure instead of a value.
 */
public final class FailureHolder implements Serializable {
    public final Throwable error;

    public FailureHolder(Throwable error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        // The comparison uses areEqual, so two holders with null errors count as equal.
        return other instanceof FailureHolder && Equality.areEqual(error, ((FailureHolder) other).error);
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    public String toString() {
        // Prints, for example, "Failure(java.io.IOException: closed)".
        return "Failure(" + error + ")";
    }
}
