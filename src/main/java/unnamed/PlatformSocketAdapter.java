/*
 * Wraps AndroidAlpnPlatform as a SocketAdapter: support is checked once when the class loads, and
 * both socket calls act only on sockets the platform accepts.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * ALPN through the Android platform APIs (API 29 and up), by way of AndroidAlpnPlatform.
 */
public final class PlatformSocketAdapter implements SocketAdapter {
    public static final AndroidAlpnPlatform platform = new AndroidAlpnPlatform();
    public static final boolean supported = platform.isAlpnSupported();

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        // Null for sockets the platform does not accept.
        return platform.isSupportedSocket(socket) ? platform.getSelectedProtocol(socket) : null;
    }

    @Override
    public void configure(SSLSocket socket, String host, List protocols) throws IOException {
        // Other sockets are left unchanged, with no error.
        if (platform.isSupportedSocket(socket)) {
            platform.setProtocols(socket, host, protocols);
        }
    }
}
