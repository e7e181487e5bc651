package unnamed;

import java.io.Serializable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A suspendable block taking arity arguments. Subclasses run their body in proceed (or runProbe),
 * which returns the result or SuspendMarker.COROUTINE_SUSPENDED; a later resumeWith re-enters it
 * and passes the final outcome on to completion. It is not itself a Continuation, because Kotlin
 * cannot subclass a Java Continuation (ProbeContinuation.kt extends this class).
 */
public abstract class SuspendBlock implements Step, Serializable {
    public final int arity;
    public final Continuation<Object> completion;

    public SuspendBlock(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public int getArity() {
        return arity;
    }

    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    /** Starts a fresh run with the given completion; blocks of one argument override it. */
    public Object invoke(Object completion) {
        throw new IllegalStateException("This block takes " + arity + " arguments");
    }

    /**
     * A fresh copy of this block bound to receiver and completion, ready to be resumed; blocks
     * that can be started this way override it.
     */
    public SuspendBlock create(Object receiver, Object completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    /** Calls the block with receiver and completion; blocks of two arguments override it. */
    public Object invoke(Object receiver, Object completion) {
        return invoke(completion);
    }

    /** Resumes this block with value on the dispatcher of context, or right here without one. */
    public void startWith(Object value, Transformer context) {
        ContextElement interceptor = context.wrap(InterceptorKey.KEY);
        if (interceptor instanceof CoroutineDispatcher) {
            ((CoroutineDispatcher) interceptor).dispatch(context, () -> resumeWith(value));
        } else {
            resumeWith(value);
        }
    }

    @Override
    public Object apply(Object arg) {
        return invoke(arg);
    }

    /** The block body. A failed result passed in is rethrown by the body itself. */
    public Object proceed(Object result) {
        return runProbe(result);
    }

    public Object runProbe(Object result) {
        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
    }

    public void resumeWith(Object result) {
        Throwable failure = ResultChecks.exceptionOrNull(result);
        Object outcome;
        try {
            outcome = proceed(failure != null ? new FailureHolder(failure) : result);
            if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable t) {
            outcome = kotlin.ResultKt.createFailure(t);
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
