/*
 * Turns tint settings into a color filter on the drawable, or clears the filter when no usable
 * tint is set, then asks for a redraw.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Applies a TintInfo to a drawable as a color filter for the given state. */
public abstract class DrawableTints {
    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        // mutate keeps the filter off other drawables that share this drawable's constant state.
        Drawable target = drawable.mutate();
        if (!tint.hasTintList && !tint.hasTintMode) {
            target.clearColorFilter();
        } else {
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : TintManager.DEFAULT_MODE;
            if (tint.tintList == null || mode == null) {
                target.clearColorFilter();
            } else {
                // A state the tint list holds no color for gives 0, a fully transparent color.
                int color = tint.tintList.getColorForState(state, 0);
                target.setColorFilter(new PorterDuffColorFilter(color, mode));
            }
        }
        target.invalidateSelf();
    }
}
