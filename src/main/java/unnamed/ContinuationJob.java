package unnamed;

/** Base for a job that also serves as its own continuation and scope. */
public abstract class ContinuationJob extends RequestQueue implements Resumable {

    public final Transformer context;

    public ContinuationJob(Transformer parentContext, boolean active) {
        super(active);

        ContextElement parentJob = parentContext.wrap(CancellationKeys.INSTANCE);
        initParentJob(parentJob instanceof JobElement ? (JobElement) parentJob : null);

        context = parentContext.combine(this);
    }

    @Override
    public final void handleOnCompletionException(CompletionHandlerException exception) {
        RequestQueue.handleCoroutineException(context, exception);
    }

    /** Dispatches the final state to the failure or the result callback. */
    @Override
    public final void afterCompletion(Object state) {
        if (state instanceof Failure) {
            Failure failure = (Failure) state;
            // The handled flag is a volatile int at Failure.HANDLED_OFFSET; only the value 1 counts as true.
            onCancelled(failure.cause, UnsafeHolder.UNSAFE.getIntVolatile(failure, Failure.HANDLED_OFFSET) == 1);
            return;
        }
        onCompleted(state);
    }

    /** Called with the cause when the job completed with a failure. */
    public void onCancelled(Throwable cause, boolean handled) {}

    /** Called with the result when the job completed normally. */
    public void onCompleted(Object result) {}

    /** Starts the block with this job as its completion, depending on the start mode's ordinal. */
    public final void start(StartMode start, ContinuationJob receiver, SuspendBlock block) {
        UnitValue unit = UnitValue.INSTANCE;

        // Case 1 never starts the block. Case 3 runs it inline. Cases 0 and 2 resume a fresh copy
        // of it through the context's dispatcher.
        switch (start.ordinal()) {
            case 0:
                try {
                    block.create(receiver, this).startWith(unit, context);
                } catch (Throwable p) {
                    final Throwable cause;
                    if (p instanceof CompletionHandlerException && p.getCause() != null)
                        cause = p.getCause();
                    else
                        cause = p;

                    resumeWith(new Failure(cause));

                    // The failure is recorded as a Failure first and then rethrown. Case 3, below,
                    // records it without rethrowing.
                    throw sneakyThrow(cause);
                }
                break;
            case 1:
                break;
            case 2:
                block.create(receiver, this)
                        .startWith(unit, context);
                break;
            case 3:
                Object result;
                try {
                    // Runs on the calling thread, without going through the dispatcher.
                    result = block.invoke(receiver, this);
                } catch (Throwable p) {
                    final Throwable cause;
                    if (p instanceof CompletionHandlerException && p.getCause() != null)
                        cause = p.getCause();
                    else
                        cause = p;

                    resumeWith(new Failure(cause));
                    return;
                }
                // COROUTINE_SUSPENDED means the job is completed later, through resumeWith,
                // rather than here.
                if (result != SuspendMarker.COROUTINE_SUSPENDED)
                    resumeWith(result);
                break;
            default:
                // Any other start ordinal throws CompletionHandlerException.
                throw new CompletionHandlerException();
        }
    }

    public final Transformer getCoroutineContext() {
        return context;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object p) {
        // A throwable carried by p is wrapped as a Failure with handled false. The job then ends
        // with p once its children ended.
        final Throwable e = ResultChecks.exceptionOrNull(p);
        if (e != null && !(p instanceof Failure)) {
            p = new Failure(e, false);
        }

        complete(p);
    }

    public final String cancellationExceptionMessage() {
        return getClass().getSimpleName() + " was cancelled";
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
