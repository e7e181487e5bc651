/*
 * Handles a click according to the kind fixed at construction, working on the activity's shared
 * state: its panels, WebView, overlay and navigation stack.
 */
package unnamed;

import android.view.View;

import in.valrero.app.MainActivity;

/**
 * MainActivity's click listeners: 0 is the error panel's retry, 1 the launch overlay's continue
 * button (opens the promo target), 2 its countdown button (skips the overlay).
 */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.errorPanel.setVisibility(View.GONE);
                // Retry reloads the WebView only when it is usable and showing a site host;
                // otherwise it shows again the last route on the navigation stack.
                if (!activity.webViewUnavailable && SiteUrls.isSiteHost(activity.webView.getUrl())) {
                    activity.webHidden = false;
                    activity.webView.reload();
                } else {
                    activity.showRoute(activity.navigationStack.peekLast());
                }
                return;
            case 1: {
                // The target is read before the overlay is hidden; a null target or "/" just
                // closes the overlay without following a link.
                String target = activity.overlay == null ? null : activity.overlay.targetUrl;
                activity.hideOverlay(true);
                if (target != null && !"/".equals(target)) activity.handleLink(target);
                return;
            }
            default:
                activity.hideOverlay(true);
                return;
        }
    }
}
