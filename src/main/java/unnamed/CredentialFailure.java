package unnamed;

/** A credential failure on its way to a callback. */
public final class CredentialFailure {
    public final Exception error;

    public CredentialFailure(Exception error) {
        this.error = error;
    }
}
