/*
 * Drives the pull-to-refresh layout frame by frame by passing each animated value on as the new
 * content offset.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Moves the pull-to-refresh content along with its offset animation. */
public final class PullUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PullRefreshLayout layout;

    public PullUpdateListener(PullRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator, such as one from ValueAnimator.ofFloat; any other
        // value type throws ClassCastException.
        layout.applyOffset((Float) animation.getAnimatedValue());
    }
}
