package unnamed;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    /** Conscrypt 2.1.0 or later (the first with the ALPN and session ticket calls used here). */
    public static boolean isVersionSupported() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() != 2) {
            return version.major() > 2;
        }
        return version.minor() >= 1;
    }
}
