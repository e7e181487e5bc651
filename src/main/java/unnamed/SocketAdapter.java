package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Applies TLS extensions (ALPN protocols) to sockets of one TLS provider.
 */
public interface SocketAdapter {
    boolean isSupported();

    String getSelectedProtocol(SSLSocket socket);

    void configure(SSLSocket socket, String host, List protocols) throws IOException;
}
