package unnamed;

/** A state box held a state of no known kind. */
public final class UnexpectedStateException extends IllegalStateException {
    public UnexpectedStateException() {
        super("Unexpected request state");
    }
}
