package unnamed;

/**
 * How a coroutine's block starts: DEFAULT dispatches it, LAZY waits for start, ATOMIC dispatches
 * it without a cancellation check, UNDISPATCHED runs it right away on the calling thread.
 */
public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
