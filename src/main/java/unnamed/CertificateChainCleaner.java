package unnamed;

import java.util.List;

/**
 * Turns the certificates a server sent into a verified chain for host, ending at a trusted root.
 * Throws SSLPeerUnverifiedException (undeclared) when there is none.
 */
public abstract class CertificateChainCleaner {
    public abstract List filterEntries(String host, List certificates);
}
