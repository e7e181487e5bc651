package unnamed;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Makes the reply holder attached to a WebView reply proxy on its first use. */
public final class PeerFactory implements Callable<Object> {
    public final int kind;
    public final JsReplyProxyBoundaryInterface proxy;

    public PeerFactory(int kind, JsReplyProxyBoundaryInterface proxy) {
        this.kind = kind;
        this.proxy = proxy;
    }

    @Override
    public Object call() {
        return new ReplyProxyHolder(proxy);
    }
}
