/*
 * Receives a loaded Typeface for a TextView that is held only through a weak reference, and
 * applies it through an AppCompatTextHelper. postApply schedules an AlarmJobTask wrapping this
 * callback on the main looper.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback {
    public final AppCompatTextHelper builder;
    public final int weight;
    public final int style;
    public final WeakReference textViewRef;

    public TypefaceCallback(AppCompatTextHelper builder, int weight, int style, WeakReference textViewRef) {
        this.builder = builder;
        this.weight = weight;
        this.style = style;
        this.textViewRef = textViewRef;
    }

    public final void postApply() {
        new Handler(Looper.getMainLooper()).post(new AlarmJobTask(this));
    }

    public final void applyTypeface(Typeface typeface) {
        int i;
        // From API 28, a weight other than -1 rebuilds the typeface at that weight, with italic
        // taken from the 2 bit of style. Below 28, or with -1, the typeface is used as given.
        if (Build.VERSION.SDK_INT >= 28 && (i = weight) != -1) typeface = Typeface.create(typeface, i, (style & 2) != 0);

        AppCompatTextHelper appCompatTextHelper = builder;
        // Nothing is stored or applied unless the helper's fallbackFont flag is set. fontTypeface
        // is updated even when the TextView has already been collected, in which case only the
        // setTypeface call is skipped.
        if (appCompatTextHelper.fallbackFont) {
            appCompatTextHelper.fontTypeface = typeface;
            TextView textView = (TextView) textViewRef.get();
            if (textView != null)
                textView.setTypeface(typeface, appCompatTextHelper.style);
        }
    }
}
