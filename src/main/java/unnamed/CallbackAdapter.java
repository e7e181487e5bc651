/*
 * Adapts a PendingCall to the ValueStore and SegmentWaiter roles of a SimpleMutex waiter. Events,
 * state, reset and release pass straight to the delegate, while resolve wraps the request with the
 * owning mutex before delegating.
 */
package unnamed;

public final class CallbackAdapter implements ValueStore, SegmentWaiter {
    public final PendingCall delegate;
    public final SimpleMutex owner;

    public CallbackAdapter(SimpleMutex owner, PendingCall delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(SegmentNode segment, int i) {
        this.delegate.onEvent(segment, i);
    }

    @Override // unnamed.ValueStore
    public final Transformer getCallbackState() {
        return this.delegate.callbackState;
    }

    @Override // unnamed.ValueStore
    public final void reset(Object obj) {
        this.delegate.reset(obj);
    }

    @Override // unnamed.ValueStore
    public final Object resolve(Object obj, TriFunction callback) {
        UnitValue unit = (UnitValue) obj;
        SimpleMutex mutex;
        // The invoker pairs the owning mutex with this adapter, and the delegate resolves through
        // it.
        ContinuationInvoker invoker = new ContinuationInvoker(mutex = this.owner, this);
        Object result = this.delegate.resolve(unit, invoker);
        if (result != null) {
            // The lock is now held by this waiter, so its pending owner is cleared.
            SimpleMutex.OWNER.set(mutex, null);
        }
        return result;
    }

    @Override // unnamed.ValueStore
    public final void release(Object obj) {
        this.delegate.release(obj);
    }
}
