package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.util.function.Predicate;

import org.json.JSONObject;

/**
 * Routes a bridge message that passed the site checks to a predicate and replies whether it was
 * taken. Kind 5 is the entry bridge: the predicate gets the handoff id found by NativeEntryBridge.
 */
public final class MessageRouter implements NavigationHandler {
    public final NativeEntryBridge bridge;
    public final int kind;
    public final Predicate filter;

    public MessageRouter(NativeEntryBridge bridge, int kind, Predicate filter) {
        this.bridge = bridge;
        this.kind = kind;
        this.filter = filter;
    }

    @Override
    public void handleNavigation(WebView webView, WebRequest request, Uri url, boolean hasGesture,
            ReplyProxyHolder replyProxyHolder) {
        if (!hasGesture || !SiteUrls.isSiteHost(url.toString()) || !SiteUrls.isSiteHost(webView.getUrl())) {
            return;
        }
        String handoffId = bridge.handoffIdOf(request.getData());
        if (handoffId == null) return;
        boolean accepted = filter.test(handoffId);
        if (replyProxyHolder != null && replyProxyHolder.mProxy instanceof WebViewSupportHelper.JsReply) {
            try {
                ((WebViewSupportHelper.JsReply) replyProxyHolder.mProxy).postMessage(new JSONObject()
                        .put("type", "entry.result").put("handoffId", handoffId).put("accepted", accepted)
                        .toString());
            } catch (Exception ignored) {
            }
        }
    }
}
