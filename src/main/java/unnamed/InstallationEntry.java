package unnamed;

import java.util.Objects;

/**
 * What is stored about this app installation: its id, registration status, tokens and their
 * times. registrationStatus is never 0 (TokenResultBuilder refuses to build one).
 */
public final class InstallationEntry {
    public final String installationId;
    public final int registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String tokenType;

    public InstallationEntry(String installationId, int registrationStatus, String authToken, String refreshToken,
            long expiresInSecs, long tokenCreationEpochInSecs, String tokenType) {
        this.installationId = installationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.tokenType = tokenType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InstallationEntry)) {
            return false;
        }
        InstallationEntry other = (InstallationEntry) o;
        return Objects.equals(installationId, other.installationId) && registrationStatus == other.registrationStatus
                && Objects.equals(authToken, other.authToken) && Objects.equals(refreshToken, other.refreshToken)
                && expiresInSecs == other.expiresInSecs && tokenCreationEpochInSecs == other.tokenCreationEpochInSecs
                && Objects.equals(tokenType, other.tokenType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(installationId, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, tokenType);
    }

    @Override
    public String toString() {
        return "PersistedInstallationEntry{firebaseInstallationId=" + installationId + ", registrationStatus=" + registrationStatus
                + ", authToken=" + authToken + ", refreshToken=" + refreshToken + ", expiresInSecs=" + expiresInSecs
                + ", tokenCreationEpochInSecs=" + tokenCreationEpochInSecs + ", fisError=" + tokenType + "}";
    }
}
