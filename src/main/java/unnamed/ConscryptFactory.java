/*
 * Socket provider that claims a socket only when Conscrypt is usable and owns that socket, and
 * makes a new adapter on each create call.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

/**
 * Hands out a ConscryptPlatform for Conscrypt sockets.
 */
public final class ConscryptFactory implements SocketProvider {
    @Override
    public boolean matches(SSLSocket socket) {
        return ConscryptPlatform.available && Conscrypt.isConscrypt(socket);
    }

    @Override
    public SocketAdapter create(SSLSocket socket) {
        return new ConscryptPlatform();
    }
}
