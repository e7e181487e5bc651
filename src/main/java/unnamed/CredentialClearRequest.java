package unnamed;

/** Sign-out clear request; request is the provider-level request it carries. */
public final class CredentialClearRequest extends ClearRequest {
    public final ClearCredentialRequest request = new ClearCredentialRequest();
}
