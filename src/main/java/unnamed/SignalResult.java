/*
 * Result of a signal: a success flag plus an optional error, with two shared error-free instances
 * for plain success and failure.
 */
package unnamed;

public final class SignalResult {
    public static SignalResult FAILURE;
    public static SignalResult SUCCESS;
    public final boolean success;
    public final Throwable error;

    public SignalResult(Throwable error, boolean success) {
        this.success = success;
        this.error = error;
    }

    static {
        // When QueueNode.DISABLE_CACHE is set, the shared instances stay null, so readers of
        // FAILURE or SUCCESS get null.
        if (QueueNode.DISABLE_CACHE) {
            FAILURE = null;
            SUCCESS = null;
        } else {
            FAILURE = new SignalResult(null, false);
            SUCCESS = new SignalResult(null, true);
        }
    }
}
