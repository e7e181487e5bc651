/*
 * Gives a direct connection with no proxy for any non-null URI and ignores reported connection
 * failures.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {

    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress address, IOException exception) {
    }

    @Override
    public final List select(URI uri)
    {
        if(uri != null)
        {
            return BaseQueue.listOf(Proxy.NO_PROXY);
        } else
        {
            // A null URI is logged, and null is returned if the logging call returns.
            Logger2.nullArgument("uri must not be null");
            return null;
        }
    }
}
