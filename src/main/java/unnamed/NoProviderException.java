package unnamed;

/** No credential provider is available to clear the stored credential state. */
public final class NoProviderException extends CredentialException2 {
    public NoProviderException() {
        super("No provider dependencies found - please ensure the desired provider dependencies are added",
                "androidx.credentials.TYPE_CLEAR_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION");
    }
}
