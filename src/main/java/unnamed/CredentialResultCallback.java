package unnamed;

/** Credential service callback that completes a CompletionSource. */
public final class CredentialResultCallback extends CredentialCallback {
    public CredentialResultCallback(CompletionSource source, int kind) {
        super(source, kind);
    }
}
