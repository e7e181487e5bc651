package unnamed;

import android.view.ViewTreeObserver;

/**
 * Runs once, on the first pre-draw after the event details arrived: the loading shimmer is
 * removed and the scroll offset captured before the content changed is put back. A newer
 * attempt makes the captured offset stale, so it is then left alone.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ClickOwner owner;
    public final int attempt;
    public final int scrollY;

    public PreDrawListener(ClickOwner owner, int attempt, int scrollY) {
        this.owner = owner;
        this.attempt = attempt;
        this.scrollY = scrollY;
    }

    @Override
    public final boolean onPreDraw() {
        ClickOwner page = this.owner;
        page.removePreDrawListener();
        ShimmerDrawable.removeShimmer(page.content);
        page.detailsLoading = false;
        if (!page.released && this.attempt == page.attemptCount) {
            page.scroll.scrollTo(0, this.scrollY);
            // A saved scroll position waits until the details are loaded (ActionRunner 7).
            if (page.selectedPage >= 0) {
                page.scroll.post(new ActionRunner(page, 7));
            }
        }
        return true;
    }
}
