/*
 * Base listener with no-op callbacks for a call's connect, handshake, protocol choice, start,
 * release and finish. Subclasses override the ones they need, and DEFAULT holds a shared
 * NoOpListener.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public abstract class ProxyListener {
    public static final NoOpListener DEFAULT;

    static {
        NoOpListener listener = new NoOpListener();
        DEFAULT = listener;
    }

    public void onConnect(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Only checks that the address is non-null; a null address throws NullPointerException.
        inetSocketAddress.getClass();
    }

    public void onHandshake(Call call, NavigationResult result) {
        result.getClass();
    }

    public void onProtocolSelected(Call call, String str, List list) {
    }

    public void onStarted(Call call, String str) {
    }

    public void onReleased(Call call) {
    }

    public void onFinished(Call call) {
    }
}
