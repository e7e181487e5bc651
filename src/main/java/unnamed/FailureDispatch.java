package unnamed;

/** Delivers a failure to an executor-bound callback (run on that executor). */
public final class FailureDispatch implements Runnable {
    public final ExecutorBoundCallback callback;
    public final CredentialFailure failure;
    public final int kind;

    public FailureDispatch(ExecutorBoundCallback callback, CredentialFailure failure, int kind) {
        this.callback = callback;
        this.failure = failure;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.callback.onError(failure.error);
    }
}
