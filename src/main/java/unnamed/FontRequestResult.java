package unnamed;

/** The response of a credential request: the credential obtained. */
public final class FontRequestResult {
    public final SignInCredential credential;

    public FontRequestResult(SignInCredential credential) {
        this.credential = credential;
    }
}
