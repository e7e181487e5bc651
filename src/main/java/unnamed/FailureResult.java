package unnamed;

/** Wraps the failure of a credential request. */
public final class FailureResult {
    public final CredentialException2 error;

    public FailureResult(CredentialException2 error) {
        this.error = error;
    }
}
