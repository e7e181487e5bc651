package unnamed;

/** Credential service callback that completes an fg0 task source. */
public final class CredentialResultCallback extends CredentialCallback {
    public CredentialResultCallback(fg0 source, int kind) {
        super(source, kind);
    }
}
