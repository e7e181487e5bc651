/*
 * Callback that receives a WebView navigation together with its request, URL, gesture flag and
 * reply proxy holder.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

public interface NavigationHandler {
	void handleNavigation(WebView webView, WebRequest request, Uri url, boolean hasGesture, ReplyProxyHolder replyProxyHolder);
}
