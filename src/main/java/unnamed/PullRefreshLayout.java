/*
 * Wraps a content view and turns a downward drag into a refresh. onInterceptTouchEvent watches
 * each gesture from ACTION_DOWN and claims it only for a clearly vertical, single-finger pull
 * while canPullPredicate returns false. The dragging flag then sends the following events to
 * onTouchEvent, which passes the finger distance to updatePull. Releasing at or past
 * triggerDistance calls startRefresh, which holds the content at triggerDistance and runs
 * refreshAction. The content stays there until resetPull, or one of its aliases, animates it back
 * to 0. Other state shared across these methods: refreshing, swiping, pullDistance and the single
 * offsetAnimator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.valrero.app.MainActivity;

import java.util.function.BooleanSupplier;

/**
 * Pull-to-refresh container: drags the content down, shows an arrow or spinner indicator
 * and runs the refresh action when released past the trigger distance.
 */
public final class PullRefreshLayout extends FrameLayout {
    /**
     * This child is what moves: its translationY carries the pull offset, and the layout itself
     * stays in place.
     */
    public final FrameLayout content;
    /**
     * A pull may begin only while this returns false. It is checked on ACTION_DOWN and again on
     * every qualifying ACTION_MOVE.
     */
    public final BooleanSupplier canPullPredicate;
    public final BooleanSupplier refreshEnabled;
    public final Runnable refreshAction;
    public final TextView arrow;
    public final ProgressBar spinner;
    public final FrameLayout indicator;
    public final int touchSlop;
    public final int triggerDistance;

    /**
     * At most one animation runs at a time. It is cancelled before any new animation starts, on a
     * new touch and on detach.
     */
    public ValueAnimator offsetAnimator;
    public float touchDownX;
    public float touchDownY;
    public float pullDistance;
    public boolean canPull;
    public boolean refreshing;
    public boolean dragging;
    /**
     * Once true, the rest of the gesture cannot turn into a pull. It is set by a horizontal move,
     * a second finger, an active refresh or a disabled refresh, and cleared only on the next
     * ACTION_DOWN.
     */
    public boolean swiping;

    public PullRefreshLayout(
            MainActivity activity,
            FrameLayout content,
            BooleanSupplier canPullPredicate,
            BooleanSupplier refreshEnabled,
            Runnable refreshAction) {
        super(activity);
        this.content = content;
        this.canPullPredicate = canPullPredicate;
        this.refreshEnabled = refreshEnabled;
        this.refreshAction = refreshAction;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        triggerDistance = ViewUtils.dp(activity, 64);
        setBackgroundColor(-1511950);
        // A background is set on the content only when it has none, so one the caller has already
        // set is kept.
        if (content.getBackground() == null) content.setBackgroundColor(-788742);
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new FrameLayout(activity);
        indicator.setBackground(
                ViewUtils.roundedDrawable(activity, -1, 22, -2103315)
        );
        indicator.setElevation(ViewUtils.dp(activity, 4));
        spinner = new ProgressBar(activity);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(-16741527));
        spinner.setVisibility(View.GONE);
        indicator.addView(spinner, new FrameLayout.LayoutParams(ViewUtils.dp(activity, 24), ViewUtils.dp(activity, 24), Gravity.CENTER));
        arrow = ViewUtils.makeText(activity, "\u2193", 22, true);
        arrow.setTextColor(-16741527);
        arrow.setGravity(Gravity.CENTER);
        indicator.addView(arrow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewUtils.dp(activity, 42), ViewUtils.dp(activity, 42), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indicatorParams.topMargin = ViewUtils.dp(activity, 8);
        addView(indicator, indicatorParams);
        // The indicator is hidden until a pull or a refresh shows it.
        indicator.setVisibility(View.GONE);
        indicator.setContentDescription("Refreshing");
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setTag("native-pull-refresh");
    }

    /**
     * Starts a refresh unless one is already running or refreshing is disabled.
     */
    public final void startRefresh() {
        // This guard stops a second refreshAction from starting while one is active, and stops any
        // refresh while refreshEnabled is false.
        if (refreshing || !refreshEnabled.getAsBoolean()) return;
        refreshing = true;
        arrow.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        indicator.setContentDescription("Refreshing");
        // The content is held at triggerDistance for the whole refresh; only resetPull brings it
        // back.
        animateContentTo(triggerDistance);
        announceForAccessibility("Refreshing");
        // refreshAction runs after the indicator is updated. refreshing stays true until a caller
        // ends it through one of the reset methods.
        refreshAction.run();
    }

    public final void updatePull(float offset) {
        // The finger distance is halved, then damped by 0.4 beyond the trigger and capped at twice
        // the trigger. With triggerDistance 128 px, a finger distance of 200 gives 100, and 400
        // gives 128 + 72 * 0.4 = 156.8. The cap of 256 is reached at a finger distance of 896.
        // Upward movement clamps to 0.
        float raw = Math.max(0f, offset * 0.5f);
        float dragged;
        if (raw <= triggerDistance) dragged = raw;
        else dragged = triggerDistance + (raw - triggerDistance) * 0.4f;
        pullDistance = Math.min(triggerDistance * 2, dragged);
        applyOffset(pullDistance);
        // 0 and 8 are View.VISIBLE and View.GONE.
        indicator.setVisibility(pullDistance > 0f ? 0 : 8);
        spinner.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        // The arrow flips from down to up, and the description changes, once a release would
        // trigger a refresh.
        arrow.setText(pullDistance >= triggerDistance ? "\u2191" : "\u2193");
        indicator.setContentDescription(pullDistance >= triggerDistance ? "Release to refresh" : "Pull to refresh");
    }

    public final void resetPull() {
        refreshing = false;
        dragging = false;
        pullDistance = 0f;
        spinner.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        animateContentTo(0f);
    }

    /**
     * A running animation is cancelled first, so two animators never fight over translationY.
     */
    public final void animateContentTo(float targetY) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        // When the view is detached, or already within 1 px of the target, the offset is applied
        // at once instead of being animated.
        if (!isAttachedToWindow() || Math.abs(content.getTranslationY() - targetY) < 1f) {
            applyOffset(targetY);
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(content.getTranslationY(), targetY);
        offsetAnimator.setDuration(180L);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new PullUpdateListener(this));
        offsetAnimator.start();
    }

    public final void applyOffset(float offset) {
        content.setTranslationY(offset);
        // Together with the 8 dp top margin, this puts the indicator's top at (offset - height) /
        // 2, which centres it in the gap above the content. At offset 64 dp with a 42 dp
        // indicator, its top sits at 11 dp.
        float indicatorY = (offset - indicator.getLayoutParams().height) / 2f - ViewUtils.dp(getContext(), 8);
        indicator.setTranslationY(indicatorY);
        // Alpha rises with the pull and is clamped to [0, 1]. For example, half of triggerDistance
        // gives 0.5.
        indicator.setAlpha(Math.min(1f, Math.max(0f, offset / triggerDistance)));
    }

    @Override
    public final void onDetachedFromWindow() {
        // On detach, all pull state is cleared and the offset is set directly, without animation,
        // so the layout reattaches in the rest position.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        refreshing = false;
        dragging = false;
        pullDistance = 0f;
        applyOffset(0f);
        indicator.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The Refresh action is offered only while startRefresh would actually start a refresh.
        if (!refreshing && refreshEnabled.getAsBoolean()) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                    android.R.id.checkbox, "Refresh"));
        }
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle args) {
        // The action is handled only under the same conditions under which it was offered.
        // Otherwise it falls through to the default handling.
        if (action == android.R.id.checkbox && !refreshing && refreshEnabled.getAsBoolean()) {
            startRefresh();
            return true;
        }
        return super.performAccessibilityAction(action, args);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch snaps back any leftover pull. During a refresh the content is left
                // at triggerDistance.
                if (!refreshing) {
                    if (offsetAnimator != null) {
                        offsetAnimator.cancel();
                        offsetAnimator = null;
                    }
                    applyOffset(0f);
                    indicator.setVisibility(View.GONE);
                }
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // canPull is a snapshot taken at touch-down. The predicate is also checked again
                // on each move.
                canPull = !canPullPredicate.getAsBoolean();
                dragging = false;
                swiping = refreshing || !refreshEnabled.getAsBoolean();
                pullDistance = 0f;
                // Returning false on ACTION_DOWN lets children receive the gesture until it proves
                // to be a pull.
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                swiping = true;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - touchDownX);
                float dy = ev.getY() - touchDownY;
                // A mostly horizontal move beyond touchSlop rules out a pull for the rest of this
                // gesture.
                if (dx > touchSlop && dx > Math.abs(dy)) swiping = true;
                // The pull must be downward, beyond twice touchSlop, and at least 1.4 times
                // steeper than it is wide. With touchSlop 16, dy 40 and dx 20 qualify because 40 >
                // 32 and 40 > 28.
                if (!swiping && canPull && !canPullPredicate.getAsBoolean()
                        && dy > touchSlop * 2 && dy > dx * 1.4f) {
                    dragging = true;
                    updatePull(dy);
                    // Stops ancestors from taking the gesture away while the pull is in progress.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true takes the gesture from the children, so later events arrive
                    // at onTouchEvent with dragging set.
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without an active pull, events get the default FrameLayout handling.
        if (!dragging) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updatePull(event.getY() - touchDownY);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // ACTION_UP updates the pull one last time so the decision uses the final finger
            // position.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) updatePull(event.getY() - touchDownY);
            // Only a real lift past the trigger refreshes. ACTION_CANCEL or a second finger always
            // resets.
            boolean shouldRefresh = event.getActionMasked() == MotionEvent.ACTION_UP
                    && pullDistance >= triggerDistance && refreshEnabled.getAsBoolean();
            dragging = false;
            // Lets ancestors intercept again now that the pull has ended.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
            if (shouldRefresh) {
                startRefresh();
                return true;
            }
            resetPull();
            return true;
        }
        // Any other event during a pull is consumed so it does not reach the children.
        return true;
    }

    // Names the screens use to start or end a refresh.
    public final void refresh() {
        startRefresh();
    }

    /**
     * Each of the four ending names calls resetPull, which clears refreshing so that startRefresh
     * can run again.
     */
    public final void finish() {
        resetPull();
    }

    public final void finishRefresh() {
        resetPull();
    }

    public final void stopRefreshing() {
        resetPull();
    }

    public final void stop() {
        resetPull();
    }
}
