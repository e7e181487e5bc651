package unnamed;

import android.view.WindowInsets;

/** Window insets as passed to a WindowInsetsListener; a holds the reader, b means consumed. */
public final class WindowInsetsCompat {
    public static final WindowInsetsCompat b = new WindowInsetsCompat(null);
    public final InsetsHolder a;

    public WindowInsetsCompat(WindowInsets insets) {
        this.a = new InsetsHolder(insets);
    }

    public WindowInsets toWindowInsets() {
        return a.insets;
    }
}
