/*
 * Tints a view's background drawable from three sources, tried in order. First come the view's own
 * background tint list or mode, which are read only once a tint has been set through
 * setBackgroundTintList. Next comes backgroundTintInfo, and last the tint recorded by
 * setBackgroundTintList itself. The shared TintManager is fetched once, at construction.
 * setBackgroundTintList records or clears the tint and then reapplies it at once.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundTintHelper {
    public TintInfo tmpTintInfo;
    public TintInfo backgroundTintInfo;
    public int backgroundResId = -1;
    public final TintedView view;
    public final TintManager helper;
    public TintInfo tintInfo;

    public BackgroundTintHelper(TintedView p1Var) {
        this.view = p1Var;
        TintManager manager;
        // The shared TintManager is created lazily under the class lock, so concurrent
        // constructors all end up with the same instance.
        synchronized (TintManager.class) {
            if (TintManager.instance == null) {
                TintManager.init();
            }
            manager = TintManager.instance;
        }
        this.helper = manager;
    }

    public final void applyBackgroundTint() {
        Drawable drawable = this.view.getBackground();
        if (drawable == null) {
            return;
        }
        if (this.tintInfo != null) {
            // The scratch TintInfo is reused across calls and reset before each fill, so values
            // from an earlier call cannot carry over.
            if (this.tmpTintInfo == null) {
                this.tmpTintInfo = new TintInfo(0);
            }
            final TintInfo cbVar = this.tmpTintInfo;
            cbVar.tintList = null;
            cbVar.hasTintList = false;
            cbVar.tintMode = null;
            cbVar.hasTintMode = false;
            View v = this.view;
            ColorStateList backgroundTintList = ViewTints.getBackgroundTintList(v);
            if (backgroundTintList != null) {
                cbVar.hasTintList = true;
                cbVar.tintList = backgroundTintList;
            }
            View v2 = this.view;
            PorterDuff.Mode backgroundTintMode = ViewTints.getBackgroundTintMode(v2);
            if (backgroundTintMode != null) {
                cbVar.hasTintMode = true;
                cbVar.tintMode = backgroundTintMode;
            }
            // If the view reports neither a list nor a mode, control falls through to
            // backgroundTintInfo and then to tintInfo.
            if (cbVar.hasTintList || cbVar.hasTintMode) {
                int[] drawableState = view.getDrawableState();
                DrawableTints.applyTint(drawable, cbVar, drawableState);
                return;
            }
        }
        if (this.backgroundTintInfo != null) {
            int[] drawableState = view.getDrawableState();
            DrawableTints.applyTint(drawable, this.backgroundTintInfo, drawableState);
            return;
        }
        if (this.tintInfo != null) {
            int[] drawableState = view.getDrawableState();
            DrawableTints.applyTint(drawable, this.tintInfo, drawableState);
        }
    }

    public final void setBackgroundTintList(ColorStateList colorStateList) {
        // A null list drops the tint entirely. The next apply then uses only backgroundTintInfo,
        // or leaves the drawable untouched if that is also null.
        if (colorStateList != null) {
            if (this.tintInfo == null) {
                this.tintInfo = new TintInfo(0);
            }
            this.tintInfo.tintList = colorStateList;
            this.tintInfo.hasTintList = true;
        } else {
            this.tintInfo = null;
        }
        applyBackgroundTint();
    }
}
