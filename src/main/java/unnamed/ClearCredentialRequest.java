package unnamed;

/** The clear-credential request sent when the user signs out. */
public final class ClearCredentialRequest extends ClearRequest {
}
