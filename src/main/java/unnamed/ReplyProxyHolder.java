/*
 * Holds a JavaScript reply proxy from the WebView support library boundary.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ReplyProxyHolder {
    public final JsReplyProxyBoundaryInterface mProxy;

    public ReplyProxyHolder(JsReplyProxyBoundaryInterface proxy) {
        this.mProxy = proxy;
    }
}
