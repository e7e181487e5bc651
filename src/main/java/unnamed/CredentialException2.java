package unnamed;

/** A failed credential request; type names the kind of failure (a GetCredentialException type). */
public class CredentialException2 extends Exception {
    public final String type;

    public CredentialException2(CharSequence message, String type) {
        super(message == null ? null : message.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
