package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Reads and sets the negotiated application protocol (ALPN) on a TLS socket.
 */
public interface AlpnPlatform {
    boolean isSupportedSocket(SSLSocket socket);

    String getSelectedProtocol(SSLSocket socket);

    boolean isAlpnSupported();

    void setProtocols(SSLSocket socket, String host, List protocols) throws IOException;
}
