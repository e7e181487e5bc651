package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

/** A TypedArray together with its context, for values that need resources to resolve. */
public final class TypedArrayWrapper {
    public final Context context;
    public final TypedArray typedArray;

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * The font resource at index, or null when the attribute holds no resource. A font resource
     * loads synchronously, and its style is applied when it has one of its own.
     */
    public Typeface getFont(int index, int style, TypefaceCallback callback) {
        int resId = typedArray.getResourceId(index, 0);
        if (resId == 0) {
            return null;
        }
        Typeface font = context.getResources().getFont(resId);
        return style == 0 || font == null ? font : Typeface.create(font, style);
    }
}
