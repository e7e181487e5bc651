package unnamed;

/** Delivers a failure to an executor-bound listener (run on that executor). */
public final class FailureRelay implements Runnable {
    public final ExecutorBoundListener listener;
    public final CredentialFailure failure;
    public final int kind;

    public FailureRelay(ExecutorBoundListener listener, CredentialFailure failure, int kind) {
        this.listener = listener;
        this.failure = failure;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.listener.onError(failure.error);
    }
}
