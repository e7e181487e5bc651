/*
 * Scrolls a PagedScrollView horizontally so that its current page is aligned. Every kind runs the
 * same scroll.
 */
package unnamed;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final PagedScrollView view;

    public ScrollRunnable(PagedScrollView pagedScrollView, int i) {
        this.kind = i;
        this.view = pagedScrollView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PagedScrollView pagedScrollView = this.view;
                // x is the page index times pageWidth: page 2 with width 300 scrolls to 600, with
                // y kept at 0.
                pagedScrollView.scrollTo(pagedScrollView.getCurrentPage() * pagedScrollView.pageWidth, 0);
                return;
            default:
                PagedScrollView pagedScrollView2 = this.view;
                pagedScrollView2.scrollTo(pagedScrollView2.getCurrentPage() * pagedScrollView2.pageWidth, 0);
                return;
        }
    }
}
