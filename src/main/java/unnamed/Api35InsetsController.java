package unnamed;

import android.view.Window;

/** API 35 adds no scrim of its own over a transparent navigation bar. */
public class Api35InsetsController extends Api30InsetsController {
    public Api35InsetsController(Window window) {
        super(window);
    }

    @Override
    public void applyInsets() {
        super.applyInsets();
        window.setNavigationBarContrastEnforced(false);
        window.setStatusBarContrastEnforced(false);
    }
}
