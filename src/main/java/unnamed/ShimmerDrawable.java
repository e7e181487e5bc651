/*
 * Paints rounded grey bars over chosen views and sweeps a highlight across them. attach installs
 * the drawable as a view's foreground, hides the view's descendants from accessibility, and starts
 * it when the view is attached and shown; removeShimmer undoes all of that, including restoring
 * the saved accessibility importance. The animation is a self-scheduled Runnable: start and run
 * reschedule a tick every 48 ms while the view stays attached, shown and partly on screen, and
 * draw derives the highlight position from uptime rather than from a stored counter. Static
 * helpers walk a view tree to start, stop or strip shimmers on foregrounds and backgrounds.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ShimmerDrawable extends Drawable implements Animatable, Runnable, View.OnAttachStateChangeListener {
    public static final int DEFAULT_VALUE;

    public final View view;

    /**
     * Views whose shapes are painted; each must be the host view itself or a descendant of it,
     * because its rect is mapped into the host's coordinates.
     */
    public final View[] views;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded bars.
     */
    public final Paint shimmerPaint = new Paint(1);

    /**
     * Solid fill that blanks each mimicked view with the colour behind it before the bar is drawn;
     * draw resets its colour for every view.
     */
    public final Paint maskPaint = new Paint();

    /**
     * Scratch rects are reused across frames so draw and run allocate nothing per tick.
     */
    public final Rect childRect = new Rect();

    public final Rect globalRect = new Rect();

    public final RectF rectF = new RectF();

    public final Matrix matrix = new Matrix();

    /**
     * Cached gradient, rebuilt only when the host width changes; lastWidth records the width it
     * was built for.
     */
    public LinearGradient gradient;

    public int lastWidth;

    public boolean running;

    /**
     * Accessibility importance the host had before attach changed it; removeShimmer restores it.
     */
    public final int savedImportance;

    static {
        DEFAULT_VALUE = 0;
    }

    public ShimmerDrawable(View view, View... children) {
        this.view = view;
        this.views = children;
        this.savedImportance = view.getImportantForAccessibility();
        maskPaint.setColor(-1);
    }

    /**
     * Acts only when the foreground is a ShimmerDrawable, so a second call, or a call on a plain
     * view, does nothing.
     */
    public static void removeShimmer(View view) {
        if (view.getForeground() instanceof ShimmerDrawable) {
            ShimmerDrawable d = (ShimmerDrawable) view.getForeground();
            d.stop();
            view.removeOnAttachStateChangeListener(d);
            view.setForeground(null);
            view.setImportantForAccessibility(d.savedImportance);
        }
    }

    /**
     * Recurses depth-first through the tree, and for ImageViews also clears a background shimmer
     * with isDark false.
     */
    public static void removeShimmerTree(View view) {
        removeShimmer(view);
        if (view instanceof ImageView) clearBackgroundShimmer((ImageView) view, false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) removeShimmerTree(group.getChildAt(i));
        }
    }

    /**
     * Replaces a background shimmer with a flat colour: -1 when isDark is true, otherwise
     * -1511951.
     */
    public static void clearBackgroundShimmer(ImageView imageView, boolean isDark) {
        if (imageView.getBackground() instanceof ShimmerDrawable) {
            ShimmerDrawable d = (ShimmerDrawable) imageView.getBackground();
            d.stop();
            imageView.removeOnAttachStateChangeListener(d);
            imageView.setBackgroundColor(isDark ? -1 : -1511951);
        }
    }

    /**
     * Checks both the foreground and the background of every view in the tree, so shimmers
     * installed either way are paused.
     */
    public static void stopShimmers(View view) {
        if (view.getForeground() instanceof ShimmerDrawable) ((ShimmerDrawable) view.getForeground()).stop();
        if (view.getBackground() instanceof ShimmerDrawable) ((ShimmerDrawable) view.getBackground()).stop();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) stopShimmers(group.getChildAt(i));
        }
    }

    /**
     * Same walk as stopShimmers; start still refuses any view that is hidden or off screen.
     */
    public static void startShimmers(View view) {
        if (view.getForeground() instanceof ShimmerDrawable) ((ShimmerDrawable) view.getForeground()).start();
        if (view.getBackground() instanceof ShimmerDrawable) ((ShimmerDrawable) view.getBackground()).start();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) startShimmers(group.getChildAt(i));
        }
    }

    /**
     * Removing any old shimmer first restores the original importance, so the new drawable records
     * that value rather than the hidden one a previous attach set.
     */
    public static void attach(View view, View... children) {
        removeShimmer(view);
        ShimmerDrawable shimmer = new ShimmerDrawable(view, children);
        view.setForeground(shimmer);
        // Hides the view and its descendants from accessibility services while the bars cover
        // them.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        view.addOnAttachStateChangeListener(shimmer);
        // Otherwise starting waits for onViewAttachedToWindow or the first draw.
        if (view.isAttachedToWindow() && view.isShown()) shimmer.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // A draw while stopped tries to start; if start refuses, the bars are drawn with the
        // highlight parked at progress 0.
        if (!running) {
            start();
        }
        // Clamped to 1 so a view that has not been laid out still gets a valid gradient.
        int width = Math.max(1, view.getWidth());
        if (gradient == null || lastWidth != width) {
            lastWidth = width;
            int baseColor = -1709328, highlightColor = -723207;
            // Three stops with the highlight in the middle; CLAMP continues the base colour beyond
            // the gradient's span.
            gradient =
                new LinearGradient(
                    0,
                    0,
                    width,
                    0,
                    new int[] {baseColor, highlightColor, baseColor},
                    new float[] {0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP);
        }
        // Progress cycles from 0 to 1 every 1400 ms and translateX runs from -width to 2×width, so
        // the highlight enters at the left and leaves at the right. For example, width 300 at 700
        // ms gives progress 0.5 and translateX (1.5 − 1) × 300 = 150.
        float progress = running ? (SystemClock.uptimeMillis() % 1400L) / 1400f : 0f, translateX = (progress * 3f - 1f) * width;
        matrix.setTranslate(translateX, 0f);
        gradient.setLocalMatrix(matrix);
        shimmerPaint.setShader(gradient);
        for (View mimic : views) {
            // Gone or zero-sized views have nothing to cover and are skipped.
            if (mimic.getVisibility() == View.GONE || mimic.getWidth() == 0 || mimic.getHeight() == 0) continue;
            Rect rect = childRect;
            mimic.getDrawingRect(rect);
            // A descendant's drawing rect is in its own coordinates and must be offset into the
            // host's; when the host is not a ViewGroup, the child cannot be mapped and is skipped.
            if (mimic != view) {
                if (!(view instanceof ViewGroup)) continue;
                ((ViewGroup) view).offsetDescendantRectToMyCoords(mimic, rect);
            }
            // Walks up from the view to the first ancestor with a ColorDrawable or a coloured
            // GradientDrawable background, so the mask matches the surface behind it; -1 is used
            // when none is found.
            View bgSource = mimic;
            int cardColor = -1;
            while (bgSource != null) {
                Drawable bg = bgSource.getBackground();
                if (bg instanceof ColorDrawable) {
                    cardColor = ((ColorDrawable) bg).getColor();
                    break;
                } else if (bg instanceof GradientDrawable && ((GradientDrawable) bg).getColor() != null) {
                    cardColor = ((GradientDrawable) bg).getColor().getDefaultColor();
                    break;
                } else bgSource = bgSource.getParent() instanceof View ? (View) bgSource.getParent() : null;
            }
            maskPaint.setColor(cardColor);
            canvas.drawRect(rect, maskPaint);
            // Text views get up to two bars that look like lines of text, instead of one block.
            if (mimic instanceof TextView) {
                TextView tv = (TextView) mimic;
                float textLeft = rect.left + tv.getPaddingLeft(), textTop = rect.top + tv.getPaddingTop(), textRight = rect.right - tv.getPaddingRight();
                // The line count is the larger of minLines and the number of line heights that fit
                // in the padded height, clamped to 1..2; Math.max(1, …) prevents division by zero.
                // For example, height 100, padding 10+10 and line height 30 give 80/30 = 2, so two
                // bars.
                int availableH = rect.height() - tv.getPaddingTop() - tv.getPaddingBottom(), minLines = Math.max(tv.getMinLines(), availableH / Math.max(1, tv.getLineHeight())), lines = Math.max(1, Math.min(2, minLines));
                for (int i = 0; i < lines; i++) {
                    // Each bar is 65% of the text size tall (at least 4 px), starts 20% of the
                    // text size below its line top, is cut at the view's bottom, and spans 84% of
                    // the width on the first line and 60% on the second.
                    float lineH = Math.max(4f, tv.getTextSize() * 0.65f),
                        topY = textTop + tv.getLineHeight() * i + tv.getTextSize() * 0.2f,
                        bottomY = Math.min(rect.bottom, topY + lineH),
                        rightX = textLeft + (textRight - textLeft) * (i == 0 ? 0.84f : 0.6f);
                    rectF.set(textLeft, topY, rightX, bottomY);
                    canvas.drawRoundRect(
                        rectF,
                        ViewUtils.dpToPx(
                            view.getContext(),
                            3.0F),
                        ViewUtils.dpToPx(
                            view.getContext(),
                            3.0F),
                        shimmerPaint);
                }
            } else {
                // Non-text views get one bar over their whole rect with 6 dp corners.
                rectF.set(rect);
                float radius =
                        ViewUtils.dpToPx(
                            view.getContext(),
                            6.0F
                                );
                canvas.drawRoundRect(rectF, radius, radius, shimmerPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        shimmerPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shimmerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The super result is returned so callers still learn whether visibility changed, while
        // the animation follows the new visibility.
        boolean changed = super.setVisible(visible, restart);
        if (visible) start();
        else stop();
        return changed;
    }

    @Override
    public void start() {
        if (running) return;
        // Refuses to start unless the host is attached, shown and partly on screen, the drawable
        // is visible, and the system animator scale is nonzero; otherwise a static frame is drawn.
        if (!view.isAttachedToWindow() || !view.isShown() || !isVisible() || !view.getGlobalVisibleRect(globalRect) || !ValueAnimator.areAnimatorsEnabled()) return;
        running = true;
        invalidateSelf();
        // The first tick is scheduled 48 ms ahead, and run keeps rescheduling at the same
        // interval.
        scheduleSelf(this, SystemClock.uptimeMillis() + 48L);
    }

    @Override
    public void stop() {
        running = false;
        // Removes any pending tick, then redraws so the frame shows the stopped state.
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Each tick rechecks visibility; once the view leaves the window or the screen, the loop
        // stops itself until start or a draw restarts it.
        if (!view.isAttachedToWindow() || !view.isShown() || !view.getGlobalVisibleRect(globalRect)) {
            stop();
            return;
        }
        // Rescheduling only while running ends the loop after a stop without scheduling another
        // tick.
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + 48L);
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        start();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        stop();
    }
}
