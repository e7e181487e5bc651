package unnamed;

/**
 * A call run on the dispatcher's executor.
 */
public final class AsyncCall extends QueuedCall {
    public AsyncCall(Call call, Runnable work) {
        super(call, work);
    }
}
