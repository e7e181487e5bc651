package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation that a waiter reuses across suspensions. state is null when free,
 * ContinuationSymbols.CLAIMED while being set up, or a cancellation cause handed over meanwhile.
 */
public final class ReusableContinuation {
    public static final long STATE_OFFSET;

    public volatile Object _reusableCancellableContinuation$volatile;
    public final Continuation continuation;

    public ReusableContinuation(Continuation continuation) {
        this.continuation = continuation;
    }

    /** Claims the continuation for a new suspension; false when it is in use. */
    public boolean claim() {
        return UnsafeHolder.UNSAFE.compareAndSwapObject(this, STATE_OFFSET, null, ContinuationSymbols.CLAIMED);
    }

    /** Releases the claim; returns a cancellation cause handed over while claimed, or null. */
    public Throwable release() {
        while (true) {
            Object state = _reusableCancellableContinuation$volatile;
            if (UnsafeHolder.UNSAFE.compareAndSwapObject(this, STATE_OFFSET, state, null)) {
                return state instanceof Throwable ? (Throwable) state : null;
            }
        }
    }

    static {
        try {
            STATE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(
                    ReusableContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
