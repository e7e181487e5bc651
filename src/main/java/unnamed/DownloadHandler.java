/*
 * Handles WebView download requests by handing allowed URLs to another app. Only URLs that
 * SiteUrls.classifyUrl puts in kind 1 or 2 are opened, as a browsable VIEW intent. Every other URL
 * gets a short toast instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

/**
 * WebView downloads are never saved by the app: an https download opens in the browser, anything
 * else is refused.
 */
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength) {
        int kind = SiteUrls.classifyUrl(url);
        if (kind != 1 && kind != 2) {
            Toast.makeText(activity, R.string.link_not_public, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed activity accepts the browsable VIEW intent; the user gets a
            // toast instead of the app crashing.
            Toast.makeText(activity, R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
        }
    }
}
