package unnamed;

/** Sign-in service callback binder that completes the task source of one call. */
public final class TaskCallback extends CredentialCallback {
    public TaskCallback(CompletionSource source, int kind) {
        super(source, kind);
    }
}
