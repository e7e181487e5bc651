package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.function.BooleanSupplier;

/**
 * Pull-to-refresh conditions of the storefront. Kind 1: the shown page can still scroll up, so a
 * drag down scrolls it rather than pulls. Kind 0: refreshing is allowed, which is while the storefront is not paused.
 */
public final class PullCallback implements BooleanSupplier {
    public final StorefrontView owner;
    public final int kind;

    public PullCallback(StorefrontView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        StorefrontView view = owner;
        if (kind != 1) return !view.paused;
        ViewGroup holder = view.contentHolder;
        if (holder.getChildCount() == 0) return false;
        View shown = holder.getChildAt(0);
        View scrolling;
        if (shown == view.homeView) scrolling = view.drawGrid;
        else if (shown instanceof MenuPageView) scrolling = ((MenuPageView) shown).resultList;
        else if (shown instanceof ScrollView) scrolling = shown;
        else return false;
        // A hidden list (for example the grid of an empty tab) cannot scroll.
        return scrolling.getVisibility() == View.VISIBLE && scrolling.canScrollVertically(-1);
    }
}
