package unnamed;

/** Represents an exception thrown when credentials are not found. */
public final class NoCredentialException extends CredentialException2 {

    /**
     * Constructs a NoCredentialException with the provided error message.
     *
     * @param errorMessage the error message
     */
    public NoCredentialException(CharSequence errorMessage) {
        // Passes the platform type string for a missing credential, so callers can match on that
        // type.
        super(errorMessage, "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL");
    }
}
