package unnamed;

/**
 * Receives the values of a stream one at a time. resume returns SuspendMarker.COROUTINE_SUSPENDED
 * when the collector suspended, and continues through continuation later.
 */
public interface ValueCollector {
    Object resume(Object value, Resumable continuation);
}
