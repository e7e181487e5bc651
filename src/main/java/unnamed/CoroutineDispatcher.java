package unnamed;

/**
 * Context element that decides which thread runs a task (found under InterceptorKey.KEY).
 */
public abstract class CoroutineDispatcher extends AbstractContextElement {

    public CoroutineDispatcher() {
        super(InterceptorKey.KEY);
    }

    /** Runs block on this dispatcher's threads, later. */
    public abstract void dispatch(Transformer context, Runnable block);

    /** Whether a continuation must go through dispatch rather than run in place. */
    public boolean isDispatchNeeded(Transformer context) {
        return true;
    }

    /** A view of this dispatcher that runs at most parallelism tasks at once. */
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + HashLookup.identityHash(this);
    }
}
