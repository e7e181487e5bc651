/*
 * Margin layout params carrying a gravity and a weight for a child view.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public float weight;

    public LayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public LayoutParams(int i) {
        // Height -2 is WRAP_CONTENT. Gravity -1 and weight 0 are set only here; the other
        // constructors leave both at 0.
        super(i, -2);
        this.gravity = -1;
        this.weight = 0.0f;
    }
}
