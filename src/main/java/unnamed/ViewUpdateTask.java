/*
 * Runs one of three steps of a data load for a ClickOwner, chosen by kind. Kind 0 fetches JSON for
 * requestKey through pageKey. It posts a DrawsLoadTask on success or an EventRefreshTask on
 * failure to the owner's main Handler. Kind 1 puts the related-prizes section into a retryable
 * state, and other kinds show a retry prompt in the own-numbers text. Both act only while the
 * owner is not released and requestId and requestKey still match the owner's current request, so
 * stale callbacks change nothing.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final ClickOwner owner;
    /**
     * The generation the request started with; it is compared with the owner's current counter so
     * that stale results are dropped.
     */
    public final int requestId;
    public final String requestKey;

    public ViewUpdateTask(ClickOwner clickOwner, String requestKey, int requestId) {
        this.kind = 0;
        this.owner = clickOwner;
        this.requestKey = requestKey;
        this.requestId = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        String key = this.requestKey;
        int id = this.requestId;
        ClickOwner clickOwner = this.owner;
        switch (kind) {
            case 0:
                Handler handler = clickOwner.mainHandler;
                try {
                    // Results are posted to the main Handler rather than applied here, and any
                    // exception, not only an I/O one, leads to EventRefreshTask kind 1.
                    JSONObject result = clickOwner.pageKey.fetch(key);
                    handler.post(new DrawsLoadTask(clickOwner, id, key, result, 7));
                    return;
                } catch (Exception e) {
                    handler.post(new EventRefreshTask(clickOwner, id, 1));
                    return;
                }
            case 1:
                Button button = clickOwner.loadMoreButton;
                if (clickOwner.released) {
                    return;
                }
                // Acts only when this is still the latest related load and the event shown has a
                // task number equal to requestKey.
                if (id == clickOwner.relatedVersion) {
                    NativeDrawDetail nativeDrawDetail = clickOwner.event;
                    if (nativeDrawDetail != null && key.equals(nativeDrawDetail.terms.taskNo)) {
                        // Loading is cleared and the grid's shimmers are stopped before the
                        // section is shown.
                        clickOwner.relatedLoading = false;
                        ShimmerDrawable.stopShimmers(clickOwner.relatedGrid);
                        clickOwner.relatedSection.setVisibility(View.VISIBLE);
                        // The button is re-enabled so the load can be retried.
                        button.setVisibility(View.VISIBLE);
                        button.setEnabled(true);
                        button.setText("Try loading more prizes");
                        return;
                    }
                    return;
                }
                return;
            default:
                TextView textView = clickOwner.ownNumbersText;
                if (clickOwner.released) {
                    return;
                }
                // Acts only when the generation matches and the key equals the one derived from
                // the current site cookies, so results fetched under other cookies are ignored.
                if (id == clickOwner.requestGeneration) {
                    // getClass makes a null sessionStore fail at once with NullPointerException.
                    clickOwner.sessionStore.getClass();
                    if (key.equals(Accounts.keyOf(CatalogueCache.getSiteCookies()))) {
                        // ownNumbersFinal is cleared and the shimmer removed, so the text shows
                        // the retry prompt.
                        clickOwner.ownNumbersFinal = false;
                        textView.setText("Tap to retry");
                        ShimmerDrawable.removeShimmer(textView);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ViewUpdateTask(ClickOwner clickOwner, int requestId, String requestKey, int kind) {
        this.kind = kind;
        this.owner = clickOwner;
        this.requestId = requestId;
        this.requestKey = requestKey;
    }
}
