package unnamed;

/**
 * Immutable value holding the result of an installation request: uri, fid, refresh token, auth
 * token and a response code where 0 means none. equals and hashCode compare and mix the same five
 * fields null-safely, so the two stay consistent.
 */
public final class InstallationResponse {
    public final AuthTokenValue authToken;
    public final String fid;
    public final String refreshToken;
    public final int responseCode;
    public final String uri;

    /**
     * Fields are stored as given; nulls are allowed and handled by equals, hashCode and toString.
     */
    public InstallationResponse(String uri, String fid, String refreshToken, AuthTokenValue authToken, int responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof InstallationResponse) {
            InstallationResponse other = (InstallationResponse)object;
            if ((this.uri == null ? other.uri == null : this.uri.equals(other.uri))
                    && (this.fid == null ? other.fid == null : this.fid.equals(other.fid))
                    && (this.refreshToken == null ? other.refreshToken == null : this.refreshToken.equals(other.refreshToken))) {
                AuthTokenValue otherToken = other.authToken;
                AuthTokenValue token = this.authToken;
                if (token == null ? otherToken == null : token.equals(otherToken)) {
                    int otherCode = other.responseCode;
                    int code = this.responseCode;
                    // A code of 0 matches only another 0, and nonzero codes are compared through
                    // EncoderMaps.sameCode.
                    if (code == 0 ? otherCode == 0 : EncoderMaps.sameCode(code, otherCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = this.uri == null ? 0 : this.uri.hashCode();
        // Each field is folded in by XOR and then multiplication by 1000003, and the seed constant
        // 0xF4243 is that same number in hex. Null fields count as 0.
        hash = (hash ^ 0xF4243) * 1000003;
        int fieldHash = this.fid == null ? 0 : this.fid.hashCode();
        hash = (hash ^ fieldHash) * 1000003;
        fieldHash = this.refreshToken == null ? 0 : this.refreshToken.hashCode();
        hash = (hash ^ fieldHash) * 1000003;
        fieldHash = this.authToken == null ? 0 : this.authToken.hashCode();
        hash = (hash ^ fieldHash) * 1000003;
        int code = this.responseCode;
        int codeHash = 0;
        // A zero code contributes 0, matching the way equals treats 0 as absent.
        if (code != 0) {
            codeHash = EncoderMaps.codeHash(code);
        }
        return hash ^ codeHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("InstallationResponse{uri=").append(this.uri).append(", fid=").append(this.fid).append(", refreshToken=").append(this.refreshToken).append(", authToken=").append(this.authToken).append(", responseCode=");
        int code = this.responseCode;
        // Code 1 prints OK, 2 prints BAD_CONFIG, and any other value, including 0, prints null.
        String codeName = code != 1 ? (code != 2 ? "null" : "BAD_CONFIG") : "OK";
        return builder.append(codeName).append("}").toString();
    }
}
