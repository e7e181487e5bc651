package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;

/**
 * A suspended caller waiting for one result. It is resumed at most once: with a value (reset, or
 * resolve followed by release) or by cancel. The outcome is passed to delegate when there is one.
 * A waiter parked in a channel segment cell (onEvent) cleans that cell when it is cancelled.
 */
public class PendingCall implements ValueStore, SegmentWaiter, CancellableHandle {
    public static final NamedSymbol RESUME_TOKEN = new NamedSymbol(0, "RESUME_TOKEN");

    public final int resumeMode;
    public final Object delegate;
    public Transformer callbackState = ContextConstants.EMPTY;
    private Object state;
    private boolean resumed;
    private TriFunction onCancellation;
    private SegmentNode segment;
    private int segmentIndex = -1;

    /** resumeMode 2 marks a reusable waiter (delegate a ReusableContinuation). */
    public PendingCall(int resumeMode, Object delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    @Override
    public Transformer getCallbackState() {
        return callbackState;
    }

    @Override
    public void onEvent(SegmentNode segment, int index) {
        this.segment = segment;
        this.segmentIndex = index;
    }

    public final synchronized boolean isActive() {
        return !resumed;
    }

    @Override
    public void reset(Object result) {
        synchronized (this) {
            if (resumed) {
                if (state instanceof Failure) {
                    return;
                }
                throw new IllegalStateException("Already resumed, but proposed with update " + result);
            }
            resumed = true;
            state = result;
        }
        deliver(result);
    }

    @Override
    public Object resolve(Object value, TriFunction onCancellation) {
        synchronized (this) {
            if (resumed) {
                return null;
            }
            resumed = true;
            state = value;
            this.onCancellation = onCancellation;
        }
        return RESUME_TOKEN;
    }

    @Override
    public void release(Object token) {
        Object value;
        synchronized (this) {
            value = state;
        }
        deliver(value);
    }

    @Override
    public boolean cancel(Throwable cause) {
        TriFunction handler;
        synchronized (this) {
            if (resumed) {
                return false;
            }
            resumed = true;
            state = new Failure(cause);
            handler = onCancellation;
        }
        if (segment != null) {
            segment.onSlotCleaned();
        }
        if (handler != null) {
            handler.invoke(cause, null, callbackState);
        }
        deliver(state);
        return true;
    }

    /** The cause to cancel with when parent was cancelled. */
    public Throwable cancellationCause(Object parent) {
        return parent instanceof CancelCause ? ((CancelCause) parent).defaultException()
                : new CancellationException("Parent job is cancelled");
    }

    /** The failure to report when parent ended first; subclasses look at more state. */
    public Throwable getFailure(CancelCause parent) {
        return parent.defaultException();
    }

    public final boolean isReusable() {
        return resumeMode == 2 && delegate instanceof ReusableContinuation;
    }

    /** Forgets the registration on the parent once this waiter is done with it. */
    public void detachIfNotReusable() {
        if (!isReusable()) {
            onCancellation = null;
        }
    }

    public String describe() {
        return "CancellableContinuation";
    }

    private void deliver(Object result) {
        Continuation target = delegate instanceof ReusableContinuation
                ? ((ReusableContinuation) delegate).continuation
                : delegate instanceof Continuation ? (Continuation) delegate : null;
        if (target != null) {
            target.resumeWith(result instanceof Failure ? kotlin.ResultKt.createFailure(((Failure) result).cause) : result);
        }
    }

    @Override
    public String toString() {
        return describe() + "(" + (isActive() ? "Active" : String.valueOf(state)) + ")@" + HashLookup.identityHash(this);
    }
}
