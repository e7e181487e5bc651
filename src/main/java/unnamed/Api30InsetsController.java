/*
 * Sets system-bar appearance and inset handling on API 30 and later through the window's
 * WindowInsetsController, in place of the legacy controller it extends.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** Window appearance through WindowInsetsController (API 30+). */
public class Api30InsetsController extends LegacyInsetsController {
    public Api30InsetsController(Window window) {
        super(window);
    }

    @Override
    public void applyAppearance() {
        WindowInsetsController controller = window.getInsetsController();
        // A window that has no controller is left unchanged.
        if (controller == null) return;
        // Passing the same mask as value and mask turns on light status and navigation bars, so
        // the system draws their icons dark.
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light, light);
    }

    @Override
    public void applyInsets() {
        // Content is laid out behind the system bars, so the app must apply insets itself.
        window.setDecorFitsSystemWindows(false);
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        }
    }
}
