package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * The TLS platform in use: Conscrypt when it is on the class path, else the Android platform
 * adapter (ALPN on API 29 and up).
 */
public final class PlatformRegistry {
    public static final PlatformRegistry current = new PlatformRegistry();

    public final SocketProvider[] providers = {ConscryptPlatform.provider, new SocketAdapterFactory()};

    /** Sets the ALPN protocols on socket through the first adapter that takes it. */
    public void configureTls(SSLSocket socket, String host, List protocols) {
        for (SocketProvider provider : providers) {
            if (provider.matches(socket)) {
                try {
                    provider.create(socket).configure(socket, host, protocols);
                } catch (java.io.IOException e) {
                    throw Call.<RuntimeException>sneakyThrow(e);
                }
                return;
            }
        }
    }
}
