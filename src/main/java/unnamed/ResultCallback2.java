package unnamed;

import in.valrero.app.MainActivity;

/**
 * A URL handed back to MainActivity. Kind 0 opens a link posted by the navigation bridge, 1 takes
 * the checkout return URL from the ValreroAndroid bridge (null clears it), 2 opens a share target.
 */
public final class ResultCallback2 {
    public final MainActivity activity;
    public final int kind;

    public ResultCallback2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void accept(String url) {
        MainActivity activity = this.activity;
        if (activity.isDestroyed()) return;
        switch (kind) {
            case 0:
                if (url != null) activity.handleLink(url);
                return;
            case 1:
                // Only a link back to the site is kept; onResume opens it once after the gateway.
                activity.checkoutReturnUrl = SiteUrls.normalize(url);
                activity.returningFromPayment = false;
                return;
            default:
                if (url != null) activity.handleNavigationUrl(url);
                return;
        }
    }

    /** Share targets built as intents (kind 2): the chooser or a BROWSABLE view of the share URL. */
    public final void accept(android.content.Intent intent) {
        if (activity.isDestroyed()) return;
        activity.startActivity(intent);
    }
}
