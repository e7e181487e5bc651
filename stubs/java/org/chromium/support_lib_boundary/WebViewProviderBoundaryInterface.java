// Stand-in for org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface (AndroidX webkit
// boundary): the per-WebView provider.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    /** Returns the handle of a ScriptHandlerBoundaryInterface. */
    InvocationHandler addDocumentStartJavaScript(String script, String[] allowedOriginRules);
}
