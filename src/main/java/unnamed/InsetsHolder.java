package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Reads a platform WindowInsets by type mask. The mask bits are those of WindowInsets.Type: 1
 * status bars, 2 navigation bars, 4 caption bar, 8 IME, 128 display cutout.
 */
public final class InsetsHolder {
    public static final int IME = 8;
    public final WindowInsets insets;

    public InsetsHolder(WindowInsets insets) {
        this.insets = insets;
    }

    public boolean isVisible(int mask) {
        if (insets == null) return false;
        if (Build.VERSION.SDK_INT >= 30) return insets.isVisible(mask);
        // Before API 30 the keyboard shows as a bottom system inset larger than the stable one.
        if ((mask & IME) != 0) {
            return insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
        }
        return true;
    }

    public EdgeInsets getInsets(int mask) {
        if (insets == null) return EdgeInsets.NONE;
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets value = insets.getInsets(mask);
            return new EdgeInsets(value.left, value.top, value.right, value.bottom);
        }
        return new EdgeInsets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
}
