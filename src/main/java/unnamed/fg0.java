package unnamed;

/** The CompletionSource under the name the credential code uses. */
public class fg0 extends CompletionSource {
}
