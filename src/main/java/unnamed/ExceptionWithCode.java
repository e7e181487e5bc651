package unnamed;

/** A credential failure with a numeric reason (2 no provider, 3 no provider data, ...). */
public final class ExceptionWithCode extends CredentialException2 {
    public final int code;

    public ExceptionWithCode(CharSequence message, int code) {
        super(message, "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION");
        this.code = code;
    }
}
