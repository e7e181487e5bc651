/*
 * Channel result for a closed state that carries an optional cause. Two instances are equal when
 * their causes are equal, and a null cause hashes to 0.
 */
package unnamed;

public final class ClosedCause extends ChannelResult {
    public final Throwable cause;

    public ClosedCause(Throwable th) {
        this.cause = th;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClosedCause) && Equality.equal(this.cause, ((ClosedCause) obj).cause);
    }

    public final int hashCode() {
        Throwable th = this.cause;
        if (th != null) {
            return th.hashCode();
        }
        return 0;
    }

    public final String toString() {
        return "Closed(" + this.cause + ")";
    }
}
