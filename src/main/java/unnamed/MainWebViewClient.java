/*
 * Keeps MainActivity's views in step with WebView page loads and serves some subresources from the
 * activity's asset cache. onPageStarted sets loadingActive and, unless homeView is showing, hides
 * the web view. onPageCommitVisible clears loadingActive, reveals the page and injects the
 * navigator's script on site pages. Main-frame load, HTTP and TLS errors bring up the error
 * screen, and a render-process crash detaches and destroys the web view. Most callbacks do nothing
 * while eventView is visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.valrero.app.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        if ("about:blank".equals(url)) {
            return;
        }
        MainActivity mainActivity = this.activity;
        if (mainActivity.eventView.getVisibility() == View.VISIBLE) {
            return;
        }
        // A commit for any URL other than the view's current one is ignored. Nothing is revealed
        // while webHidden is set.
        if (!url.equals(view.getUrl()) || mainActivity.webHidden) {
            return;
        }
        mainActivity.loadingActive = false;
        EventLogger eventLogger = mainActivity.scheduler;
        CookieManager.getInstance().getCookie("https://app.example/");
        System.currentTimeMillis();
        eventLogger.getClass();
        mainActivity.hideLoadingOverlay();
        mainActivity.offlineLayout.setVisibility(View.GONE);
        // While homeView is showing, the web view stays hidden behind it.
        if (mainActivity.homeView.getVisibility() != View.VISIBLE) {
            mainActivity.webView.setVisibility(View.VISIBLE);
        }
        AppShellController appShellController = mainActivity.webNavigator;
        if (appShellController != null) {
            String str = (String) appShellController.state;
            // The navigator's script runs only when it is non-empty and only on site-host pages.
            if (!str.isEmpty() && SiteUrls.isSiteHost(url)) {
                view.evaluateJavascript(str, null);
            }
        }
        // A site page with paymentReturn=1 ends the checkout round trip by clearing
        // checkoutReturnUrl and returningFromPayment.
        if (SiteUrls.isSiteHost(url) && "1".equals(Uri.parse(url).getQueryParameter("paymentReturn"))) {
            mainActivity.checkoutReturnUrl = null;
            mainActivity.returningFromPayment = false;
        }
        mainActivity.errorPanel.setVisibility(View.GONE);
        mainActivity.progressBar.setVisibility(View.GONE);
        mainActivity.hideOverlay(false);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if ("about:blank".equals(url)) {
            return;
        }
        MainActivity mainActivity = this.activity;
        if (mainActivity.eventView.getVisibility() == View.VISIBLE) {
            return;
        }
        mainActivity.loadingActive = true;
        mainActivity.scheduler.getClass();
        mainActivity.progressBar.setProgress(5);
        BridgeContext bridgeContext = mainActivity.webMessageBridge;
        if (bridgeContext != null) {
            bridgeContext.cancel();
        }
        if (SiteUrls.isSiteHost(url)) {
            // baseUrl follows only site-host pages, so going to another host keeps the last site
            // URL.
            mainActivity.baseUrl = url;
        }
        if (mainActivity.homeView.getVisibility() == View.VISIBLE) {
            return;
        }
        mainActivity.progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE: the web view keeps its layout but stays hidden until the page
        // commits.
        mainActivity.webView.setVisibility(View.INVISIBLE);
        // During loading, the offline layout is shown only when the loading overlay is not
        // visible.
        mainActivity.offlineLayout.setVisibility(mainActivity.loadingOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            if (mainActivity.eventView.getVisibility() == View.VISIBLE) {
                return;
            }
            mainActivity.showErrorScreen();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Only main-frame responses with status 400 or above count, so a 404 on an image leaves
        // the page alone.
        if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 400) {
            MainActivity mainActivity = this.activity;
            if (mainActivity.eventView.getVisibility() == View.VISIBLE) {
                return;
            }
            mainActivity.showErrorScreen();
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The handler is cancelled before the eventView check, so a load with a TLS error does not
        // go on even when no error screen is shown.
        sslErrorHandler.cancel();
        MainActivity mainActivity = this.activity;
        if (mainActivity.eventView.getVisibility() == View.VISIBLE) {
            return;
        }
        mainActivity.showErrorScreen();
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        MainActivity mainActivity = this.activity;
        BridgeContext bridgeContext = mainActivity.webMessageBridge;
        if (bridgeContext != null) {
            bridgeContext.cancel();
        }
        mainActivity.webViewUnavailable = true;
        mainActivity.webHidden = true;
        mainActivity.scheduler.getClass();
        mainActivity.hideLoadingOverlay();
        mainActivity.offlineLayout.setVisibility(View.GONE);
        mainActivity.loadingActive = false;
        mainActivity.hideOverlay(true);
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        mainActivity.progressBar.setVisibility(View.GONE);
        if (mainActivity.homeView.getVisibility() != View.VISIBLE && mainActivity.eventView.getVisibility() != View.VISIBLE) {
            mainActivity.errorPanel.setVisibility(View.VISIBLE);
            // Returning true tells the system the crash was handled, so the process is not killed.
            // Both branches return true.
            return true;
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        // Serve cached same-site GET subresources; anything else goes to the network.
        if (!webResourceRequest.isForMainFrame()
                && "GET".equals(webResourceRequest.getMethod())
                && PublicAssetCache.isSafeAssetUrl(uri, this.activity.assetCache.baseUrl)
                && !webResourceRequest.getRequestHeaders().keySet().stream().anyMatch(new KindPredicate(0))) {
            // Only requests that PublicAssetCache.isSafeAssetUrl accepts against the cache's
            // baseUrl, and with no header name matched by KindPredicate(0), get here.
            try {
                CacheEntry loadAsset = this.activity.assetCache.loadAsset(uri, true, false);
                if (loadAsset != null) {
                    String str = (String) loadAsset.mimeType;
                    HashMap hashMap = new HashMap();
                    hashMap.put("Cache-Control", (String) loadAsset.cacheControl);
                    hashMap.put("X-Content-Type-Options", "nosniff");
                    // JavaScript and CSS bodies are marked UTF-8, and other MIME types get no
                    // charset. nosniff stops the browser from guessing a different type.
                    return new WebResourceResponse(str, str.contains("javascript") || str.equals("text/css") ? "UTF-8" : null, 200, "OK", hashMap, new ByteArrayInputStream((byte[]) loadAsset.body));
                }
                // Returning null, whether the asset is absent or loading it throws, lets WebView
                // fetch the resource itself.
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (!webResourceRequest.isForMainFrame()) {
            return false;
        }
        int classifyUrl = SiteUrls.classifyUrl(webResourceRequest.getUrl().toString());
        MainActivity mainActivity = this.activity;
        // A classifyUrl result of 1 clears webHidden, so the page this navigation loads can be
        // revealed when it commits.
        if (classifyUrl == 1) {
            mainActivity.webHidden = false;
        }
        String uri = webResourceRequest.getUrl().toString();
        int i = MainActivity.NONE;
        // true stops WebView from loading the URL, and false lets it load.
        return mainActivity.handleNavigationUrl(uri);
    }
}
