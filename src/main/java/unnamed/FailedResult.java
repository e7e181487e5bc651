/*
 * Failed result carrying its Throwable; a null Throwable makes construction throw
 * NullPointerException.
 */
package unnamed;

public final class FailedResult extends ResultBase {
    public final Throwable failure;

    public FailedResult(Throwable th, int i) {
        super(i);
        this.failure = th;
        th.getClass();
    }
}
