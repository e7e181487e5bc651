package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Picks the adapter for a socket once its type is known.
 */
public interface SocketProvider {
    boolean matches(SSLSocket socket);

    SocketAdapter create(SSLSocket socket);
}
