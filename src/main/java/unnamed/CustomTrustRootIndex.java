/*
 * Finds the trusted certificate that issued a given certificate by calling, through reflection, a
 * lookup method on an X509TrustManager, which must take an X509Certificate and return a
 * TrustAnchor. Two instances are equal only when both the trust manager and the method are equal,
 * and hashCode combines the same two fields.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CustomTrustRootIndex implements TrustRootIndex {
    public final X509TrustManager trustManager;
    public final Method findByIssuerAndSignatureMethod;

    public CustomTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
        this.trustManager = trustManager;
        this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        try {
            // The returned TrustAnchor supplies the certificate. An exception thrown inside the
            // lookup arrives as InvocationTargetException and is read as no matching anchor,
            // returning null, while an access failure becomes an AssertionError.
            Object result = this.findByIssuerAndSignatureMethod.invoke(this.trustManager, x509Certificate);
            // Calling getClass() throws NullPointerException if the lookup returned null, before
            // the cast is reached.
            result.getClass();
            return ((TrustAnchor) result).getTrustedCert();
        } catch (IllegalAccessException exc) {
            throw new AssertionError("unable to get issues and signature", exc);
        } catch (InvocationTargetException exc) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomTrustRootIndex)) {
            return false;
        }
        CustomTrustRootIndex that = (CustomTrustRootIndex) obj;
        if (this.trustManager.equals(that.trustManager)) {
            return this.findByIssuerAndSignatureMethod.equals(that.findByIssuerAndSignatureMethod);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.trustManager.hashCode() * 31;
        result += this.findByIssuerAndSignatureMethod.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findByIssuerAndSignatureMethod + ")";
    }
}
