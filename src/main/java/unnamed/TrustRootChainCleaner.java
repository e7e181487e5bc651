/*
 * Rebuilds a presented certificate chain into a path that ends at a trusted root. filterEntries
 * starts from the first certificate and keeps appending either a trusted issuer from rootStore or
 * another presented certificate that signed the last one. It stops at a self-signed trusted
 * certificate, and equals and hashCode depend only on rootStore.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class TrustRootChainCleaner extends CertificateChainCleaner {
    public final TrustRootIndex rootStore;

    public TrustRootChainCleaner(TrustRootIndex rootStore) {
        this.rootStore = rootStore;
    }

    public static boolean isSignedBy(X509Certificate from, X509Certificate target, int depth) {
        // True when from's issuer matches target's subject, target's basic constraints allow depth
        // certificates below it, and from's signature verifies with target's key. A non-CA target
        // reports -1, so it fails for any depth of 0 or more.
        if (Equality.areEqual(from.getIssuerDN(), target.getSubjectDN()) && target.getBasicConstraints() >= depth) {
            try {
                from.verify(target.getPublicKey());
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TrustRootChainCleaner)) {
            return false;
        } else {
            TrustRootChainCleaner other = (TrustRootChainCleaner) obj;
            TrustRootIndex otherStore = other.rootStore;
            boolean same = Equality.areEqual(otherStore, this.rootStore);
            return same;
        }
    }

    @Override
    public final int hashCode() {
        // The hash comes from rootStore only, matching equals.
        return this.rootStore.hashCode();
    }

    @Override
    public final List filterEntries(String str, List list) {
        try {
            // Works on a copy, so the caller's list is left as it is. An empty list makes
            // removeFirst throw NoSuchElementException.
            ArrayDeque arrayDeque = new ArrayDeque(list);
            ArrayList arrayList = new ArrayList();
            arrayList.add(arrayDeque.removeFirst());
            boolean foundRoot = false;
            // At most 9 steps can add certificates; running out throws the too-long error.
            for (int i = 0; i < 9; i++) {
                Object obj = arrayList.get(arrayList.size() - 1);
                X509Certificate x509Certificate = (X509Certificate) obj;
                X509Certificate certificate = this.rootStore.findTrustedIssuer(x509Certificate);
                if (certificate != null) {
                    // First check if our input data already represents a full trusted path.
                    if (arrayList.size() > 1 || !x509Certificate.equals(certificate)) {
                        arrayList.add(certificate);
                    }
                    // A trusted certificate signed by itself ends the path, and the depth is the
                    // number of certificates between the leaf and it. For example, a path of leaf
                    // and root has size 2 and depth 0.
                    if (isSignedBy(certificate, certificate, arrayList.size() - 2)) {
                        return arrayList;
                    }
                    // A trusted issuer that is not self-signed is kept, and the loop goes on
                    // looking for its own issuer.
                    foundRoot = true;
                } else {
                    // With no trusted issuer, the remaining presented certificates are searched
                    // for one that signed the last certificate.
                    Iterator it = arrayDeque.iterator();
                    Object next;
                    do {
                        if (!it.hasNext()) {
                            // If a trusted certificate was already reached, the path so far is
                            // returned instead of failing.
                            if (foundRoot) {
                                return arrayList;
                            }
                            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                        }
                        next = it.next();
                    } while (!isSignedBy(x509Certificate, (X509Certificate) next, arrayList.size() - 1));
                    // Removed from the deque so the same certificate cannot be used twice.
                    it.remove();
                    arrayList.add(next);
                }
            }
            throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
        } catch (Throwable thrown) {
            // Checked SSLPeerUnverifiedException and unchecked errors alike leave this method
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
