package unnamed;

/**
 * A stream whose values are emitted to collector; returns SuspendMarker.COROUTINE_SUSPENDED when
 * it suspended.
 */
public interface Emitter {
    Object emit(ValueCollector collector, ContinuationProbe continuation);
}
