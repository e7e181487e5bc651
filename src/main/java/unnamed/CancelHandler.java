package unnamed;

/**
 * Runs when the continuation it was registered on is cancelled; cause may be null.
 */
public interface CancelHandler {
    void invoke(Throwable cause);
}
