package unnamed;

/** A failure the credential provider reported, with its type. */
public final class ProviderError extends CredentialException2 {
    public ProviderError(String type, CharSequence message) {
        super(message, type);
    }
}
