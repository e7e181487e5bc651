package unnamed;

import android.os.Build;

/** The SDK level the app runs on. */
public final class ApiLevels {
    public static final int current = Build.VERSION.SDK_INT;

    private ApiLevels() {
    }
}
