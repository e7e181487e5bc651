/*
 * A horizontal scroll view that moves in whole pages, where each page is one child of its first
 * child ViewGroup. onMeasure sets every page to the visible width, onSizeChanged derives pageWidth
 * from it, and scrollToPage clamps a page index and smooth-scrolls to index × pageWidth. Touch,
 * fling and accessibility input all end in scrollToPage. A down records the starting page and a
 * fresh VelocityTracker; the up or cancel picks the target page and releases the tracker.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.HorizontalScrollView;

public final class PagedScrollView extends HorizontalScrollView {
    public float downX;
    public int startPage;
    public int currentPage;
    public int pageWidth;
    /**
     * Obtained on each down and recycled on up, cancel or detach, so it is null between gestures.
     */
    public VelocityTracker velocityTracker;

    public final int getCurrentPage() {
        // With 3 pages and currentPage 5 this returns 2; with no pages it returns 0.
        ViewGroup viewGroup = getChildCount() > 0 && (getChildAt(0) instanceof ViewGroup) ? (ViewGroup) getChildAt(0) : null;
        int lastPage = (viewGroup == null ? 0 : viewGroup.getChildCount()) - 1;
        if (lastPage < 0) {
            lastPage = 0;
        }
        return Math.max(0, Math.min(lastPage, this.currentPage));
    }

    public final void scrollToPage(int page) {
        ViewGroup viewGroup = getChildCount() > 0 && (getChildAt(0) instanceof ViewGroup) ? (ViewGroup) getChildAt(0) : null;
        int lastPage = (viewGroup == null ? 0 : viewGroup.getChildCount()) - 1;
        int maxPage = lastPage >= 0 ? lastPage : 0;
        // With pageWidth 1000 and 3 pages, a request for page 4 clamps to 2 and scrolls to x =
        // 2000. currentPage changes before the animation ends.
        int target = Math.max(0, Math.min(maxPage, page));
        this.currentPage = target;
        smoothScrollTo(target * this.pageWidth, 0);
    }

    @Override // android.widget.HorizontalScrollView
    public final void fling(int velocityX) {
        // Replaces the base fling so a release moves exactly one page; a velocity of 0 counts as
        // negative and moves back one page.
        scrollToPage(getCurrentPage() + (velocityX > 0 ? 1 : -1));
    }

    @Override // android.widget.HorizontalScrollView, android.view.ViewGroup, android.view.View
    public final void onDetachedFromWindow() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            this.velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override // android.widget.HorizontalScrollView, android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A down that goes to a child is seen only here, so the drag start is
        // recorded here as well.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            this.velocityTracker = VelocityTracker.obtain();
            this.downX = motionEvent.getX();
            int width = this.pageWidth;
            // The start page is the page nearest the current scroll: scrollX 1400 at width 1000
            // rounds to page 1. width is 0 only before the first size change.
            this.startPage = width == 0 ? 0 : Math.round((float) getScrollX() / width);
        }
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.widget.HorizontalScrollView, android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Page width is the measured width minus both paddings.
        int size = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft();
        int contentWidth = size - getPaddingRight();
        ViewGroup viewGroup = getChildCount() > 0 && (getChildAt(0) instanceof ViewGroup) ? (ViewGroup) getChildAt(0) : null;
        if (contentWidth > 0 && viewGroup != null) {
            int i = 0;
            while (true) {
                if (i >= viewGroup.getChildCount()) {
                    break;
                }
                View childAt = viewGroup.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                // Layout params are changed only when they differ, because setLayoutParams
                // requests a new layout. They are updated before super.onMeasure, so the pages are
                // measured at the new width.
                if (layoutParams.width != contentWidth) {
                    layoutParams.width = contentWidth;
                    childAt.setLayoutParams(layoutParams);
                }
                i++;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft();
        // Kept at least 1 even when the paddings take up the whole width.
        this.pageWidth = Math.max(1, width - getPaddingRight());
        // Posts a ScrollRunnable of kind 1 to run after this size pass.
        post(new ScrollRunnable(this, 1));
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A down starts a fresh tracker and records where the drag began.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            this.velocityTracker = VelocityTracker.obtain();
            this.downX = motionEvent.getX();
            int width = this.pageWidth;
            this.startPage = width == 0 ? 0 : Math.round((float) getScrollX() / width);
        }
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            VelocityTracker upTracker = this.velocityTracker;
            float xVelocity = 0.0f;
            if (upTracker != null) {
                // Velocity is in pixels per second.
                upTracker.computeCurrentVelocity(1000);
                xVelocity = this.velocityTracker.getXVelocity();
            }
            float x = motionEvent.getX() - this.downX;
            int direction = 0;
            // The page stays put when the drag is at most 18% of a page and is either within the
            // ViewUtils.dp value for 12 or no faster than 500 px/s. Otherwise a leftward drag
            // (negative x) moves to the next page and a rightward drag to the previous one. With
            // pageWidth 1000, a 200 px drag always moves.
            if (Math.abs(x) <= this.pageWidth * 0.18f && (Math.abs(x) <= ViewUtils.dp(getContext(), 12.0f) || Math.abs(xVelocity) <= 500.0f)) {
                direction = 0;
            } else {
                direction = x < 0.0f ? 1 : -1;
            }
            // An ACTION_CANCEL ends the base class's drag without its own fling, so only
            // scrollToPage moves the view.
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            VelocityTracker finishedTracker = this.velocityTracker;
            if (finishedTracker != null) {
                finishedTracker.recycle();
                this.velocityTracker = null;
            }
            // The target counts from the page recorded at the down, not from the current scroll,
            // so one gesture moves at most one page.
            scrollToPage(this.startPage + direction);
            return true;
        }
        // Moves and other actions go to the base class unchanged, so the content follows the
        // finger during a drag.
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(motionEvent);
        }
        // On ACTION_CANCEL, it snaps back to the page the drag started on.
        boolean handled = super.onTouchEvent(motionEvent);
        VelocityTracker cancelledTracker = this.velocityTracker;
        if (cancelledTracker != null) {
            cancelledTracker.recycle();
            this.velocityTracker = null;
        }
        scrollToPage(this.startPage);
        return handled;
    }

    @Override // android.view.View
    public final boolean performAccessibilityAction(int action, Bundle bundle) {
        // Scrolling forward or backward moves one page.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            scrollToPage(getCurrentPage() + 1);
            return true;
        }
        // Any other accessibility action keeps the base behaviour.
        if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            return super.performAccessibilityAction(action, bundle);
        }
        scrollToPage(getCurrentPage() - 1);
        return true;
    }

    public PagedScrollView(Context context) {
        super(context);
    }
}
