package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A job that is also the completion of its block: resumeWith ends the job with the block's result
 * (or failure), and onComplete / onFailure run once it ended.
 */
public abstract class AbstractCoroutine extends RequestQueue implements Resumable {
    public final Transformer context;

    public AbstractCoroutine(Transformer parentContext, boolean active) {
        super(active);
        this.context = parentContext;
        ContextElement parent = parentContext.wrap(CancellationKeys.INSTANCE);
        initParentJob(parent instanceof JobElement ? (JobElement) parent : null);
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public final Object state() {
        return getState();
    }

    /** Runs block with this coroutine as its completion, as mode says. */
    public final void start(StartMode mode, Object receiver, SuspendBlock block) {
        switch (mode) {
            case LAZY:
                return;
            case UNDISPATCHED:
                run(block);
                return;
            default:
                ContextElement interceptor = context.wrap(InterceptorKey.KEY);
                if (interceptor instanceof CoroutineDispatcher) {
                    ((CoroutineDispatcher) interceptor).dispatch(context, () -> run(block));
                } else {
                    run(block);
                }
        }
    }

    private void run(SuspendBlock block) {
        Object result;
        try {
            result = block.invoke(this);
        } catch (Throwable failure) {
            result = new Failure(failure);
        }
        if (result != SuspendMarker.COROUTINE_SUSPENDED) {
            resumeWith(result);
        }
    }

    @Override
    public void resumeWith(Object result) {
        Throwable failure = ResultChecks.exceptionOrNull(result);
        complete(failure != null ? new Failure(failure) : result);
    }

    public final boolean cancelWith(Throwable cause) {
        return cancel(cause);
    }

    @Override
    public void afterCompletion(Object state) {
        if (state instanceof Failure) {
            onFailure(((Failure) state).cause, ((Failure) state).isHandled());
        } else {
            onComplete(state);
        }
    }

    /** The block ended with value. */
    public void onComplete(Object value) {
    }

    /** The block failed or was cancelled with cause. */
    public void onFailure(Throwable cause, boolean handled) {
        onComplete(new Failure(cause));
    }
}
