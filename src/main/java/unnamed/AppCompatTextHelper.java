/*
 * Holds tint settings for a themed text view's compound drawables and the typeface resolved from
 * its attributes. Tint records come from a tint manager's cached color lists and are applied
 * separately to the absolute (left, top, right, bottom) and relative (start, end) drawable sets.
 * loadFromAttributes reads the style, the weight on API 28+ and the font attributes. It prefers a
 * font resource loaded with a callback, then falls back to a family-name string or a generic
 * typeface.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AppCompatTextHelper {
  public TintInfo bottomTint;
  public TintInfo endTint;
  public boolean fallbackFont;
  public Typeface fontTypeface;
  /**
   * -1 means no weight was given; it is read from attributes only on API 28+.
   */
  public int fontWeight = -1;
  public TintInfo leftTint;
  public TintInfo rightTint;
  public TintInfo startTint;
  public int style = 0;
  public TintInfo topTint;
  public final AutoSizeHelper autoSizeHelper;
  public final ThemedTextView view;

  public AppCompatTextHelper(ThemedTextView themedTextView) {
    this.view = themedTextView;
    this.autoSizeHelper = new AutoSizeHelper(themedTextView);
  }

  /**
   * Returns null when the manager has no tint list for the resource id, and applyDrawableTint then
   * skips that drawable.
   */
  public static TintInfo createTintInfo(Context context, TintManager tintManager, int i) {
    ColorStateList tintList;
    synchronized (tintManager) {
      tintList = tintManager.tintCache.getTintList(context, i);
    }
    if (tintList != null) {
      TintInfo tintInfo = new TintInfo(0);
      tintInfo.hasTintList = true;
      tintInfo.tintList = tintList;
      return tintInfo;
    }
    return null;
  }

  public final void applyDrawableTint(Drawable drawable, TintInfo tintInfo) {
    if (drawable == null || tintInfo == null) {
      return;
    }
    int[] drawableState = this.view.getDrawableState();
    PorterDuff.Mode mode = TintManager.DEFAULT_MODE;
    DrawableTints.applyTint(drawable, tintInfo, drawableState);
  }

  public final void applyCompoundDrawablesTint() {
    TextView textView = this.view;
    // The relative set is read only when a start or end tint exists; its indexes 0 and 2 are start
    // and end.
    if (this.leftTint != null || this.topTint != null || this.rightTint != null || this.bottomTint != null) {
      Drawable[] compoundDrawables = textView.getCompoundDrawables();
      applyDrawableTint(compoundDrawables[0], this.leftTint);
      applyDrawableTint(compoundDrawables[1], this.topTint);
      applyDrawableTint(compoundDrawables[2], this.rightTint);
      applyDrawableTint(compoundDrawables[3], this.bottomTint);
    }
    if (this.startTint != null || this.endTint != null) {
      Drawable[] compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
      applyDrawableTint(compoundDrawablesRelative[0], this.startTint);
      applyDrawableTint(compoundDrawablesRelative[2], this.endTint);
    }
  }

  public final void loadFromAttributes(Context context, TypedArrayWrapper typedArrayWrapper) {
    int i = this.style;
    TypedArray typedArray = (TypedArray) typedArrayWrapper.typedArray;
    // Without attribute 2, the style already in the field is kept.
    this.style = typedArray.getInt(2, i);
    int i2 = Build.VERSION.SDK_INT;
    if (i2 >= 28) {
      this.fontWeight = typedArray.getInt(11, -1);
      if (this.fontWeight != -1) {
        // With an explicit weight, style keeps only bit 2 (Typeface.ITALIC) and drops the bold
        // bit, so the weight decides boldness.
        this.style &= 2;
      }
    }
    // When neither index 10 nor 12 is present, index 1 picks a generic family: 1 sans-serif, 2
    // serif, 3 monospace, and any other value leaves fontTypeface unchanged.
    if (!typedArray.hasValue(10) && !typedArray.hasValue(12)) {
      if (typedArray.hasValue(1)) {
        this.fallbackFont = false;
        int i3 = typedArray.getInt(1, 1);
        if (i3 == 1) {
          this.fontTypeface = Typeface.SANS_SERIF;
          return;
        } else if (i3 == 2) {
          this.fontTypeface = Typeface.SERIF;
          return;
        } else {
          if (i3 == 3) {
            this.fontTypeface = Typeface.MONOSPACE;
            return;
          }
          return;
        }
      }
      return;
    }
    this.fontTypeface = null;
    // Index 12 wins over 10 when both are present.
    int i4 = typedArray.hasValue(12) ? 12 : 10;
    // Weight and style are captured for the callback, which may run after the fields change.
    final int i5 = this.fontWeight;
    final int i6 = this.style;
    // For a restricted context no resource load is attempted, and only the string fallback below
    // runs.
    if (!context.isRestricted()) {
      final WeakReference weakReference = new WeakReference(this.view);
      TypefaceCallback typefaceLoadListener = new TypefaceCallback(this, i5, i6, weakReference);
      try {
        Typeface font = typedArrayWrapper.getFont(i4, this.style, typefaceLoadListener);
        if (font != null) {
          // On API 28+ with a weight, the font is rebuilt at that weight; for example, weight 700
          // and style 2 give a 700-weight italic.
          if (i2 < 28 || this.fontWeight == -1) {
            this.fontTypeface = font;
          } else {
            this.fontTypeface = Typeface.create(Typeface.create(font, 0), this.fontWeight, (this.style & 2) != 0);
          }
        }
        // fallbackFont is true when no typeface came back directly; a missing or unsupported
        // resource throws to the empty catch, leaving fontTypeface null for the fallback.
        this.fallbackFont = this.fontTypeface == null;
      } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
      }
    }
    if (this.fontTypeface == null) {
      // The same attribute is then read as a font family name.
      String string = typedArray.getString(i4);
      if (string != null) {
        if (i2 >= 28 && this.fontWeight != -1) {
          this.fontTypeface = Typeface.create(Typeface.create(string, 0), this.fontWeight, (this.style & 2) != 0);
        } else {
          this.fontTypeface = Typeface.create(string, this.style);
        }
      }
    }
  }
}
