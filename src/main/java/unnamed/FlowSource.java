package unnamed;

/**
 * A stream that sends its values to collector; returns SuspendMarker.COROUTINE_SUSPENDED when it
 * suspended and continues through continuation.
 */
public interface FlowSource {
    Object collect(ValueCollector collector, ContinuationProbe continuation);
}
