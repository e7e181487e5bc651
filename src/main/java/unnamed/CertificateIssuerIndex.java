/*
 * Groups certificates by subject name at construction, keeping the order given. A lookup takes a
 * certificate's issuer name, fetches the certificates with that subject, and returns the first
 * whose public key verifies the certificate's signature. Equality and hash depend on the map
 * alone.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Indexes certificates by their subject principal.
 */
public final class CertificateIssuerIndex implements TrustRootIndex {
    public final LinkedHashMap certificatesBySubject;

    public CertificateIssuerIndex(final X509Certificate... certificateArray) {
        // Each subject maps to a LinkedHashSet, so several certificates with one subject are all
        // kept, in the order given.
        final LinkedHashMap<X500Principal, Set<X509Certificate>> linkedHashMap = new LinkedHashMap();
        for (final X509Certificate x509Certificate : certificateArray) {
            final X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Set<X509Certificate> set = linkedHashMap.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet<>();
                linkedHashMap.put(subjectX500Principal, set);
            }
            set.add(x509Certificate);
        }
        certificatesBySubject = linkedHashMap;
    }

    /**
     * Returns the indexed certificate named as issuer whose public key verifies the given
     * certificate's signature, or null if there is none.
     */
    @Override
    public final X509Certificate findByIssuerAndSignature(final X509Certificate subject) {
        final X500Principal issuerX500Principal = subject.getIssuerX500Principal();
        final Set<X509Certificate> candidates = (Set<X509Certificate>) this.certificatesBySubject.get(issuerX500Principal);
        if (candidates == null)
            return null;
        // Candidates are tried in insertion order; any exception from verify is swallowed and the
        // next one is tried, so the first key that verifies wins and null means none did.
        for (final X509Certificate x509Certificate : candidates)
            try {
                subject.verify(x509Certificate.getPublicKey());
                return x509Certificate;
            } catch (Exception ex) {
            }
        return null;
    }

    @Override
    public final boolean equals(final Object obj) {
        return obj == this || obj instanceof CertificateIssuerIndex && ((CertificateIssuerIndex) obj).certificatesBySubject.equals(certificatesBySubject);
    }

    @Override
    public final int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
