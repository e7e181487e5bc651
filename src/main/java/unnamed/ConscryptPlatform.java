/*
 * Adapts TLS sockets to Conscrypt, deciding once at class load whether Conscrypt is present and of
 * a supported version. For sockets that Conscrypt owns, it turns on session tickets, sets the
 * application protocols from a list, and reads back the negotiated protocol.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements TlsSocketAdapter {
    public static final ConscryptFactory provider = new ConscryptFactory();
    public static final boolean available;

    static {
        boolean supported = false;
        try {
            // Loading with initialize set to false only probes for the class; a missing class
            // leaves available false instead of breaking this class's initialization.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptSupport.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptSupport.isVersionSupported()) {
                supported = true;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError unused) {
        }
        available = supported;
    }

    @Override
    public final boolean isSupported() {
        return available;
    }

    @Override
    public final boolean isConscrypt(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    /**
     * Gives null for any socket not owned by Conscrypt.
     */
    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        if (isConscrypt(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        return null;
    }

    /**
     * host is not used; a socket not owned by Conscrypt is left unchanged.
     */
    @Override
    public final void configure(SSLSocket socket, String host, List list) {
        if (isConscrypt(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            PlatformRegistry platform = PlatformRegistry.current;
            Conscrypt.setApplicationProtocols(socket, (String[]) SharedUtils.protocolNames(list).toArray(new String[0]));
        }
    }
}
