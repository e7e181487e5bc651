package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/** Routes a view's window insets to a WindowInsetsListener and asks for a first pass. */
public final class InsetsBinder {
    private InsetsBinder() {}

    public static void bind(View view, WindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets));
            if (result == WindowInsetsCompat.b || result.toWindowInsets() == null) {
                return Build.VERSION.SDK_INT >= 30 ? WindowInsets.CONSUMED : insets.consumeSystemWindowInsets();
            }
            return result.toWindowInsets();
        });
        view.requestApplyInsets();
    }
}
