package unnamed;

import java.security.cert.X509Certificate;

/**
 * A TrustRootIndex whose lookup is named a.
 */
public interface mh0 extends TrustRootIndex {
    X509Certificate a(X509Certificate certificate);

    @Override
    default X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        return a(certificate);
    }
}
