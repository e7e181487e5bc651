/*
 * Immutable value of a token string, its lifetime in seconds and its issue time, compared and
 * hashed field by field.
 */
package unnamed;

/** An installation auth token with its expiry (seconds) and the time it was issued. */
public final class AuthTokenValue {
    public final String token;
    public final long expiresInSecs;
    public final long issuedAtSecs;

    public AuthTokenValue(String token, long expiresInSecs, long issuedAtSecs) {
        this.token = token;
        this.expiresInSecs = expiresInSecs;
        this.issuedAtSecs = issuedAtSecs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AuthTokenValue)) {
            return false;
        }
        AuthTokenValue other = (AuthTokenValue) o;
        // token may be null, and Objects.equals treats two null tokens as equal; both times must
        // match exactly.
        return java.util.Objects.equals(token, other.token) && expiresInSecs == other.expiresInSecs && issuedAtSecs == other.issuedAtSecs;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal values always hash alike.
        return java.util.Objects.hash(token, expiresInSecs, issuedAtSecs);
    }

    @Override
    public String toString() {
        // The text includes the token itself.
        return "AuthToken{token=" + token + ", expiresInSecs=" + expiresInSecs + ", issuedAtSecs=" + issuedAtSecs + "}";
    }
}
