package unnamed;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

/**
 * WebView glue. A web message listener is a JavaScript object named after the bridge with
 * postMessage(String); a message reaches the handler on the main thread only while the page's
 * origin is one of the allowed origins. Replies go to the object's onmessage.
 */
public final class WebViewSupportHelper {
    /** Support-library providers by WebView; none are attached without the support library. */
    public static final WeakHashMap providers = new WeakHashMap();

    private WebViewSupportHelper() {}

    public static void addWebMessageListener(WebView webView, String name, Set allowedOrigins,
            NavigationHandler handler) {
        webView.addJavascriptInterface(new MessagePort(webView, name, allowedOrigins, handler), name);
    }

    /** "scheme://host[:port]" of a URL, or null. */
    public static String originOf(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) return null;
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }

    public static ProviderAdapter getProviderAdapter(WebView webView) {
        ProviderAdapter adapter = (ProviderAdapter) providers.get(webView);
        if (adapter == null) {
            throw new UnsupportedOperationException("This WebView has no support library provider");
        }
        return adapter;
    }

    public static final class ProviderAdapter {
        public final WebViewProviderBoundaryInterface boundary;

        public ProviderAdapter(WebViewProviderBoundaryInterface boundary) {
            this.boundary = boundary;
        }
    }

    /** The object a page sees under the bridge name. */
    public static final class MessagePort {
        public final WebView webView;
        public final String name;
        public final Set allowedOrigins;
        public final NavigationHandler handler;

        MessagePort(WebView webView, String name, Set allowedOrigins, NavigationHandler handler) {
            this.webView = webView;
            this.name = name;
            this.allowedOrigins = allowedOrigins;
            this.handler = handler;
        }

        @JavascriptInterface
        public void postMessage(String data) {
            // Called on the WebView's binder thread; the origin is read on the main thread.
            webView.post(() -> {
                String origin = originOf(webView.getUrl());
                if (origin == null || !allowedOrigins.contains(origin)) return;
                ReplyProxyHolder reply = new ReplyProxyHolder(new JsReply(webView, name));
                handler.handleNavigation(webView, new WebRequest(data), Uri.parse(origin), true, reply);
            });
        }
    }

    /** Sends replies to the page's bridge object. */
    public static final class JsReply implements JsReplyProxyBoundaryInterface {
        public final WebView webView;
        public final String name;
        private Object peer;

        public JsReply(WebView webView, String name) {
            this.webView = webView;
            this.name = name;
        }

        @Override
        public synchronized Object getOrCreatePeer(Callable<Object> creationCallable) {
            try {
                if (peer == null) peer = creationCallable.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return peer;
        }

        public void postMessage(String message) {
            String script = "(function(){var o=window[" + JSONObject.quote(name) + "];"
                    + "if(o&&typeof o.onmessage==='function')o.onmessage({data:"
                    + JSONObject.quote(message) + "});})()";
            webView.post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
