/*
 * Produces a new PlatformSocketAdapter for any socket passed to create, while matches returns
 * false for every socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterFactory implements SocketProvider {
    @Override
    public final boolean matches(SSLSocket socket) {
        // The supported flag is read, but the result stays false either way.
        boolean z = PlatformSocketAdapter.supported;
        return false;
    }

    @Override
    public final SocketAdapter create(SSLSocket socket) {
        return new PlatformSocketAdapter();
    }
}
