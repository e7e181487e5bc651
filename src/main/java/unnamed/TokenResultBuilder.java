/*
 * Mutable builder for an InstallationEntry: callers set fields directly and must record the two
 * timing fields in initializedFlags. build returns the entry only when both flags are set and
 * registrationStatus is nonzero; otherwise it reports the missing property names and returns null.
 */
package unnamed;

public final class TokenResultBuilder {
    public String authToken;

    public int registrationStatus;

    public long tokenCreationEpochInSecs;

    public long expiresInSecs;

    public String refreshToken;

    public String installationId;

    public String tokenType;

    // bit 1: expiresInSecs set, bit 2: tokenCreationEpochInSecs set
    public byte initializedFlags;

    public final InstallationEntry build() {
        // For example, flags 1 with status 0 reports " registrationStatus
        // tokenCreationEpochInSecs" and returns null.
        if (initializedFlags != 3 || registrationStatus == 0) {
            StringBuilder sb = new StringBuilder();
            if (registrationStatus == 0) sb.append(" registrationStatus");
            if ((initializedFlags & 1) == 0) sb.append(" expiresInSecs");
            if ((initializedFlags & 2) == 0) sb.append(" tokenCreationEpochInSecs");
            Logger2.reportMissing(sb, "Missing required properties:");
            return null;
        }
        return new InstallationEntry(
            installationId,
            registrationStatus,
            authToken,
            refreshToken,
            expiresInSecs,
            tokenCreationEpochInSecs,
            tokenType);
    }
}
