package unnamed;

/** Result of one Google credential request: a token, or null and a message for the user. */
public interface SignInCallback {
    void onResult(String idToken, String message);
}
