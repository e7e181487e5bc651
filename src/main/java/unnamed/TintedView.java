package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

/** A view whose background is re-tinted by a BackgroundTintHelper when its state changes. */
public class TintedView extends View {
    public final BackgroundTintHelper backgroundTintHelper;

    public TintedView(Context context) {
        this(context, null);
    }

    public TintedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundTintHelper = new BackgroundTintHelper(this);
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        backgroundTintHelper.setBackgroundTintList(tint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The helper is still null while the View constructor sets the first background.
        if (backgroundTintHelper != null) {
            backgroundTintHelper.applyBackgroundTint();
        }
    }
}
