package unnamed;

/**
 * Low-level field operations of a QueueNode future and its WaitNode chain. AtomicUpdaters does
 * them with field updaters, SynchronizedQueue with locks where updaters are unavailable.
 */
public abstract class BaseQueue {
    /** Swaps the node's listener state for QueueState.TOMBSTONE if it still holds expected. */
    public abstract boolean casWaiter(QueueNode node, QueueState expected);

    public abstract boolean casValue(QueueNode node, Object expected, Object update);

    public abstract boolean casNode(QueueNode node, WaitNode expected, WaitNode update);

    public abstract void setNext(WaitNode waiter, WaitNode next);

    public abstract void setThread(WaitNode waiter, Thread thread);


    public static java.util.List listOf(Object element) {
        return java.util.Collections.singletonList(element);
    }

    /** Resource paths keep everything but class files. */
    public static boolean accepts(FileSystem path) {
        return !path.name().toLowerCase(java.util.Locale.ROOT).endsWith(".class");
    }

    /** A message id: 1 to 16 digits, no leading zero, at most 2^53 - 1. */
    public static boolean isValidId(String id) {
        return id != null && id.matches("[1-9][0-9]{0,15}") && Long.parseLong(id) <= 9007199254740991L;
    }

    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }


    /** Dispatches block on dispatcher; a failing dispatcher is reported with its name and context. */
    public static void safeDispatch(CoroutineDispatcher dispatcher, Transformer context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable e) {
            throw new IllegalStateException("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, e);
        }
    }
}
