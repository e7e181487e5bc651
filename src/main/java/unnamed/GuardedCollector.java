package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Wraps a collector for one collection run. Values are passed on only until release, so a stream
 * cannot keep emitting after its collection ended.
 */
public final class GuardedCollector implements ValueCollector {
    public final ValueCollector collector;
    public final CoroutineContext collectContext;
    private volatile boolean released;

    public GuardedCollector(ValueCollector collector, CoroutineContext collectContext) {
        this.collector = collector;
        this.collectContext = collectContext;
    }

    @Override
    public Object resume(Object value, Resumable continuation) {
        if (released) {
            throw new IllegalStateException("Flow invariant is violated: emission after the collection ended");
        }
        return collector.resume(value, continuation);
    }

    public void release() {
        released = true;
    }
}
