package unnamed;

import java.util.List;

/**
 * What a TLS handshake settled: the version, cipher suite and both sides' certificates.
 */
public interface NavigationResult {
    List peerCertificates();
}
