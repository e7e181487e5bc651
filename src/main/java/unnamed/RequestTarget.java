package unnamed;

/**
 * State of a job that is finishing: it waits for children in children, and error holds the first
 * failure seen (null while none).
 */
public final class RequestTarget implements Incomplete {
    public final LinkedListHead children;
    public volatile Throwable error;
    public volatile boolean completing;

    public RequestTarget(LinkedListHead children, boolean completing, Throwable error) {
        this.children = children;
        this.completing = completing;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    /** Records cause unless a failure is already recorded. */
    public synchronized void addError(Throwable cause) {
        if (error == null) {
            error = cause;
        }
    }

    @Override
    public boolean isActive() {
        return error == null;
    }

    @Override
    public LinkedListHead getNodeList() {
        return children;
    }

    @Override
    public String toString() {
        return "Finishing[cancelling=" + (error != null) + ", completing=" + completing + ", rootCause=" + error + "]";
    }
}
