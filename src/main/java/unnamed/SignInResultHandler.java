/*
 * Serves three roles, chosen by constructor and kind. The tag-and-labels constructor builds a log
 * prefix from the labels, checks the tag length and finds the lowest loggable level. The sign-in
 * callbacks read prefix as a SignInSession, tag as a SignInCallback and level as the request level
 * passed back to finish. They report either a checked ID token or a message for the user. With
 * kind 2, toString prints an HTTP status line built from prefix, level and tag.
 */
package unnamed;

import android.util.Log;

public final class SignInResultHandler implements ResultCallback4 {
    public final int kind;
    public final Object prefix;
    public final int level;
    public final Object tag;

    /**
     * Labels become a bracketed, comma-joined prefix with a trailing space: {"net","auth"} gives
     * "[net,auth] ", and no labels give an empty prefix.
     */
    public SignInResultHandler(String tag, String[] labels) {
        this.kind = 0;

        String message;
        int length = labels.length;
        if (length == 0) {
            message = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < length; i++) {
                String label = labels[i];
                // The comma test uses the builder's length, so an empty first label adds no comma:
                // {"", "b"} gives "[b] ".
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(label);
            }
            sb.append("] ");
            message = sb.toString();
        }
        this.prefix = message;
        this.tag = tag;
        int tagLength = tag.length();
        // A tag over 23 characters, such as one of 24, throws IllegalArgumentException before any
        // level is checked.
        if (!(tagLength <= 23)) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        }
        // Picks the lowest loggable level from VERBOSE to ASSERT. The result is ASSERT + 1 when
        // none is loggable.
        int logLevel = Log.VERBOSE;
        while (true) {
            if (logLevel <= Log.ASSERT) {
                Object obj = this.tag;
                if (!Log.isLoggable((String) obj, logLevel)) {
                    logLevel++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        this.level = logLevel;
    }

    @Override // unnamed.ResultCallback4
    public void onFailure(Object obj) {
        CredentialException2 exception = (CredentialException2) obj;
        // Cancellation and a missing Google account get their own messages, and every other
        // failure gets a generic one; finish receives a null token.
        String message = exception instanceof CredentialCancelledException ? "Sign-in cancelled. You can try again." : exception instanceof NoCredentialException ? "No Google account is available. Try mobile OTP." : "Google sign-in failed. Check your connection and try again, or use mobile OTP.";
        ((SignInSession) this.prefix).finish(this.level, null, message, (SignInCallback) this.tag);
    }

    @Override // unnamed.ResultCallback4
    public void onResult(Object obj) {
        FontRequestResult result = (FontRequestResult) obj;
        SignInCallback signInCallback = (SignInCallback) this.tag;
        int requestLevel = this.level;
        SignInSession signInSession = (SignInSession) this.prefix;
        try {
            SignInCredential credential = result.credential;
            // Only a CustomSignInCredential is accepted; any other type falls to the catch as an
            // unusable sign-in.
            if (!(credential instanceof CustomSignInCredential)) {
                throw new IllegalArgumentException("Credential type");
            }
            IdTokenCredential tokenCredential = IdTokenCredential.fromData(credential.data);
            String idToken = tokenCredential.idToken;
            // The token must be non-null, at most 8192 characters long, and made only of letters,
            // digits, dot, underscore and hyphen.
            if (idToken == null || idToken.length() > 8192 || !tokenCredential.idToken.matches("[A-Za-z0-9._-]+")) {
                throw new IllegalArgumentException("Credential format");
            }
            signInSession.finish(requestLevel, tokenCredential.idToken, null, signInCallback);
        } catch (Exception e) {
            // Any exception, including one from fromData, is reported with a null token and a
            // generic message.
            signInSession.finish(requestLevel, null, "Google did not return a usable sign-in. Try again or use mobile OTP.", signInCallback);
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 2:
                HttpProtocol protocol = (HttpProtocol) this.prefix;
                StringBuilder sb = new StringBuilder();
                // Any protocol other than HTTP_1_0 prints HTTP/1.1: with level 404 and tag "Not
                // Found" the result is "HTTP/1.1 404 Not Found".
                if (protocol == HttpProtocol.HTTP_1_0) {
                    sb.append("HTTP/1.0");
                } else {
                    sb.append("HTTP/1.1");
                }
                sb.append(' ');
                String reason = (String) this.tag;
                sb.append(this.level);
                sb.append(' ');
                sb.append(reason);
                return sb.toString();
            default:
                // Other kinds use Object's default text.
                return super.toString();
        }
    }

    public SignInResultHandler(Object prefix, int level, Object tag, int kind) {
        this.kind = kind;
        this.prefix = prefix;
        this.level = level;
        this.tag = tag;
    }
}
