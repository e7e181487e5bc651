package unnamed;

/**
 * A job that can say why it was cancelled when no explicit cause was given.
 */
public interface CancelCause {
    Throwable defaultException();
}
