/*
 * Starts one endless alpha pulse per placeholder, fading from full to 45% opacity over 700 ms and
 * back, and adds a listener on the container for each pulse that cancels it on detach.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Pulses loading placeholders until their container leaves the window. */
public final class SkeletonAnimator {
    private SkeletonAnimator() {
    }

    public static void start(View container, View[] placeholders) {
        for (int i = 0; i < placeholders.length; i++) {
            ObjectAnimator pulse = ObjectAnimator.ofFloat(placeholders[i], View.ALPHA, 1f, .45f);
            pulse.setDuration(700);
            // Neighbouring cells are offset so the pulse runs across the row.
            pulse.setStartDelay(90L * (i % 3));
            // Because the delay uses i % 3, it repeats every three cells: indexes 0, 1, 2 and 3
            // get 0, 90, 180 and 0 ms.
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            // These listeners are never removed, and attaching again does nothing, so a cancelled
            // pulse does not restart.
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    pulse.cancel();
                }
            });
            pulse.start();
        }
    }
}
