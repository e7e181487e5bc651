package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.Window;

/** Calls that exist only from API 30 (edge-to-edge windows, adaptive icons from a content URI). */
public final class IconApi30 {
    private IconApi30() {}

    public static void enableEdgeToEdge30(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /** API 35 draws edge to edge by default; the call keeps older target behaviour from applying. */
    public static void enableEdgeToEdge35(Window window) {
        window.setDecorFitsSystemWindows(false);
        window.setNavigationBarContrastEnforced(false);
    }

    public static Icon adaptiveIconFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
