/*
 * Holds the negotiated TLS version, cipher suite and local certificates of a handshake. It leaves
 * the peer certificate list to a supplier, which is asked on each peerCertificates call.
 */
package unnamed;

import java.util.List;

/**
 * A finished TLS handshake. The peer certificates are read on first use.
 */
public final class HandshakeInfo implements NavigationResult {
    public final TlsVersionInfo tlsVersion;
    public final CipherSuiteInfo cipherSuite;
    public final List localCertificates;
    public final ListSupplier peerSupplier;

    public HandshakeInfo(TlsVersionInfo tlsVersion, CipherSuiteInfo cipherSuite, List localCertificates, ListSupplier peerSupplier) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.localCertificates = localCertificates;
        this.peerSupplier = peerSupplier;
    }

    @Override
    public List peerCertificates() {
        return peerSupplier.get();
    }

    @Override
    public String toString() {
        // Calls the supplier to count the peer certificates.
        return "Handshake{tlsVersion=" + tlsVersion + " cipherSuite=" + cipherSuite + " peerCertificates=" + peerCertificates().size() + '}';
    }
}
