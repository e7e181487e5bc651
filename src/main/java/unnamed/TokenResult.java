/*
 * Immutable result of a token request: token text, expiry time in milliseconds and a numeric
 * response code. A code of 0 means no code, and equals and hashCode treat it apart from real
 * codes. toString names codes 1, 2 and 3 as OK, BAD_CONFIG and AUTH_ERROR and prints any other
 * value as null.
 */
package unnamed;

public final class TokenResult {
    public final String token;
    public final long expirationTimeMillis;
    public final int responseCode;

    public TokenResult(int responseCode, long expirationTimeMillis, String token) {
        this.token = token;
        this.expirationTimeMillis = expirationTimeMillis;
        this.responseCode = responseCode;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof TokenResult) {
            TokenResult other = (TokenResult) object;
            String token = this.token;
            boolean sameToken = token == null ? other.token == null : token.equals(other.token);
            // Tokens match when both are null or equal; a zero code matches only another zero
            // code.
            if (sameToken && this.expirationTimeMillis == other.expirationTimeMillis && (this.responseCode == 0 ? other.responseCode == 0 : Utils.codesEqual(this.responseCode, other.responseCode))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String token = this.token;
        // 0xF4243 equals 1000003, the same multiplier used for the next field.
        int hash = ((token == null ? 0 : token.hashCode()) ^ 0xF4243) * 1000003;
        long expiration = this.expirationTimeMillis;
        int code = this.responseCode;
        // The long expiry is folded to 32 bits by XOR of its halves; a zero code adds nothing to
        // the hash.
        return (hash ^ (int) (expiration >>> 32 ^ expiration)) * 1000003 ^ (code != 0 ? Utils.codeHash(code) : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder().append("TokenResult{token=").append(this.token).append(", tokenExpirationTimestamp=").append(this.expirationTimeMillis).append(", responseCode=");
        int code = this.responseCode;
        String codeName = code != 1 ? (code != 2 ? (code != 3 ? "null" : "AUTH_ERROR") : "BAD_CONFIG") : "OK";
        return stringBuilder.append(codeName).append("}").toString();
    }
}
