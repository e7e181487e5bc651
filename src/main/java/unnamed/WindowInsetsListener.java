package unnamed;

import android.view.View;

/** Receives the insets applied to a view and returns what is left of them. */
public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
