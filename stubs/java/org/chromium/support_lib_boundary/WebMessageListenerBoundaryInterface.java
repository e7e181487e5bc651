// Stand-in for org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface (AndroidX
// webkit boundary): receives postMessage calls from a page.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebMessageListenerBoundaryInterface {
    /** message and replyProxy are handles of WebMessageBoundaryInterface and JsReplyProxyBoundaryInterface. */
    void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy);

    /** The features this listener understands. */
    String[] getSupportedFeatures();
}
