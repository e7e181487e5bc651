package unnamed;

/**
 * A completion handler of a job threw; the handler's failure is the cause.
 */
public class CompletionHandlerException extends RuntimeException {
    public CompletionHandlerException() {
        super("Unexpected coroutine start mode");
    }

    public CompletionHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
