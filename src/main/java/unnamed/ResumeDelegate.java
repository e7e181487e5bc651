/*
 * Forwards a value to a coroutine element and reduces its result to either the suspension marker
 * or UnitValue.INSTANCE.
 */
package unnamed;

public final class ResumeDelegate implements ValueCollector {
    public final CoroutineElement delegate;

    public ResumeDelegate(CoroutineElement delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object resume(Object value, Resumable continuation) {
        // The continuation is passed first and the value second; any result other than the marker
        // is dropped.
        Object outcome = this.delegate.apply(continuation, value);
        return outcome == SuspendMarker.COROUTINE_SUSPENDED ? outcome : UnitValue.INSTANCE;
    }
}
