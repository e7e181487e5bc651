/*
 * Forwards WebView load progress to the activity's progress bar. Updates are applied only while
 * the activity's loadingActive flag is set, and are dropped otherwise.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import in.valrero.app.MainActivity;

public final class ProgressChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        if (this.activity.loadingActive) {
            this.activity.progressBar.setProgress(i);
        }
    }
}
