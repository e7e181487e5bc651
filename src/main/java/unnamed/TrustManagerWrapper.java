/*
 * Certificate chain cleaner that has Android's X509TrustManagerExtensions validate a peer chain
 * for a host, then returns the chain it builds. Equality and hashing follow the identity of the
 * wrapped X509TrustManager, so wrappers around the same manager compare equal.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerWrapper extends CertificateChainCleaner {
   public final X509TrustManager trustManager;
   public final X509TrustManagerExtensions trustExtensions;

   public TrustManagerWrapper(X509TrustManager trustManager, X509TrustManagerExtensions trustExtensions) {
      this.trustManager = trustManager;
      this.trustExtensions = trustExtensions;
   }

   @Override
   public final List filterEntries(String host, List certificates) {
      // the checked SSLPeerUnverifiedException is rethrown without being declared
      try {
         X509Certificate[] list = (X509Certificate[])certificates.toArray(new X509Certificate[0]);
         try {
            // checkServerTrusted with auth type RSA returns the chain verified up to a trust
            // anchor. A rejection becomes SSLPeerUnverifiedException, with the original exception
            // as its cause.
            return this.trustExtensions.checkServerTrusted(list, "RSA", host);
         } catch (CertificateException error) {
            SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(error.getMessage());
            exception.initCause(error);
            throw exception;
         }
      } catch (Throwable undeclared) {
         // rethrow$ uses an unchecked generic cast, so any Throwable, including an
         // ArrayStoreException from toArray on non-X509 entries, leaves unchanged.
         throw rethrow$(undeclared);
      }
   }

   @Override
   public final int hashCode() {
      // identityHashCode pairs with the reference comparison in equals, which keeps the hash
      // contract even if the trust manager overrides equals.
      return System.identityHashCode(this.trustManager);
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof TrustManagerWrapper ? ((TrustManagerWrapper)other).trustManager == this.trustManager : false;
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
