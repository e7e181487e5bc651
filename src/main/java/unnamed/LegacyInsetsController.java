package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Window appearance before API 30: dark status and navigation bar icons on the light app, and a
 * layout that extends under the system bars.
 */
public class LegacyInsetsController {
    public final Window window;

    public LegacyInsetsController(Window window) {
        this.window = window;
    }

    public void applyAppearance() {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (android.os.Build.VERSION.SDK_INT >= 26) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public void applyInsets() {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
