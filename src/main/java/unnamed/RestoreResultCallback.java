package unnamed;

/** Binder the restore-credential service answers through; it completes the task source. */
public final class RestoreResultCallback extends CredentialCallback {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialCallback";

    public RestoreResultCallback(CompletionSource source) {
        super(source, 0);
    }
}
