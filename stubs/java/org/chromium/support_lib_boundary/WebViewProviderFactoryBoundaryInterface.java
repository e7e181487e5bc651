// Stand-in for org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface (the
// AndroidX webkit boundary to the WebView APK). Handles come back as InvocationHandlers.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    String[] getSupportedFeatures();

    InvocationHandler createWebView(WebView webView);

    InvocationHandler getStatics();
}
