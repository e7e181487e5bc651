package unnamed;

/**
 * Something probed for a result, with a counter to fall back on when the probe fails.
 */
public interface ProbeSource {
    /** Returns a ProbeResult, or SuspendMarker.COROUTINE_SUSPENDED and calls continuation.resumeWith later. */
    Object probe(boolean fresh, SuspendBlock continuation);

    Counter counter();

    interface Counter {
        /** Returns the count as a Number, or SuspendMarker.COROUTINE_SUSPENDED. */
        Object count();
    }
}
