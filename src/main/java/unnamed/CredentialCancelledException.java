package unnamed;

/** The user cancelled the credential request. */
public final class CredentialCancelledException extends CredentialException2 {
    public CredentialCancelledException(CharSequence message) {
        super(message, "android.credentials.GetCredentialException.TYPE_USER_CANCELED");
    }
}
