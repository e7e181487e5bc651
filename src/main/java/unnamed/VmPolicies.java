package unnamed;

import android.os.Build;
import android.os.StrictMode;

/** StrictMode VM policy tweaks for binding to Play services. */
public final class VmPolicies {
    private VmPolicies() {
    }

    /** Allows the unsafe intent launch a bind to another package counts as (API 31+). */
    public static StrictMode.VmPolicy.Builder relax(StrictMode.VmPolicy.Builder builder) {
        if (Build.VERSION.SDK_INT >= 31) {
            builder.permitUnsafeIntentLaunch();
        }
        return builder;
    }
}
