package unnamed;

/** No credential provider is configured on this device. */
public final class ProviderUnavailableException extends CredentialException2 {
    public ProviderUnavailableException() {
        super("clearCredentialStateAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                "androidx.credentials.TYPE_CLEAR_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION");
    }
}
