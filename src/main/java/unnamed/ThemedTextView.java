package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view whose compound drawables are re-tinted by its AppCompatTextHelper on state changes. */
public class ThemedTextView extends TextView {
    public final AppCompatTextHelper textHelper;

    public ThemedTextView(Context context) {
        this(context, null);
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textHelper = new AppCompatTextHelper(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The helper is still null while the TextView constructor runs.
        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTint();
        }
    }
}
