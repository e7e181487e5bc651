package unnamed;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that issued a certificate, or null.
 */
public interface TrustRootIndex {
    X509Certificate findByIssuerAndSignature(X509Certificate certificate);

    default X509Certificate findTrustedIssuer(X509Certificate certificate) {
        return findByIssuerAndSignature(certificate);
    }
}
