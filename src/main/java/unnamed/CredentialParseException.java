package unnamed;

/** A credential bundle that does not parse as its declared type. */
public final class CredentialParseException extends Exception {
    public CredentialParseException() {
        super("Credential data could not be parsed");
    }
}
