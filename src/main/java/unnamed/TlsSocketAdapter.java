/*
 * Adds a per-socket Conscrypt check to SocketAdapter and redeclares configure for a host and
 * protocol list.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * A SocketAdapter for Conscrypt sockets.
 */
public interface TlsSocketAdapter extends SocketAdapter {
    boolean isConscrypt(SSLSocket socket);

    @Override
    void configure(SSLSocket socket, String host, List protocols);
}
