/*
 * Keeps an image strip's page counter and image loading in step with horizontal scrolling,
 * deriving the current page from scrollX and the first child's width.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ScrollIndicatorListener implements View.OnScrollChangeListener {
    public final ClickOwner host;

    public ScrollIndicatorListener(final ClickOwner host) {
        this.host = host;
    }

    @Override
    public final void onScrollChange(final View view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        final ClickOwner host = this.host;
        final ViewGroup imageStrip = host.imageStrip;
        if (imageStrip.getChildCount() > 0) {
            final int childWidth = imageStrip.getChildAt(0).getWidth();
            if (childWidth > 0) {
                // Adding half a width rounds to the nearest page, clamped to the last child: with
                // width 400 and scrollX 250, 450/400 = 1, shown as "2 / n".
                final int currentPage = Math.min(imageStrip.getChildCount() - 1, (childWidth / 2 + scrollX) / childWidth);
                host.pageCounter.setText(currentPage + 1 + " / " + imageStrip.getChildCount());
                host.loadVisibleImages(currentPage);
            }
        }
    }
}
