/*
 * Every method has a default that throws UnsupportedOperationException naming the runtime class,
 * so an implementer overrides only the roles it takes on, and any other call fails at once.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The roles a multi-role object may serve. Each implementer serves only some of them; asking for
 * another role fails.
 */
public interface Controller {
    default void accept(Object first, Object second) {
        throw new UnsupportedOperationException(getClass().getName() + " does not accept values");
    }

    default Object get() {
        throw new UnsupportedOperationException(getClass().getName() + " does not provide a value");
    }

    /**
     * The three WebView methods share one message, so a failure there reports that the object is
     * not a provider factory rather than which method was called.
     */
    default String[] getSupportedFeatures2() {
        throw new UnsupportedOperationException(getClass().getName() + " is not a WebView provider factory");
    }

    default WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a WebView provider factory");
    }

    default StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException(getClass().getName() + " is not a WebView provider factory");
    }
}
