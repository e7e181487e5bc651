/*
 * Maps the installed state of the Google Play services package to a status code by looking up its
 * package info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Checks whether Google Play services is installed, enabled and recent enough. */
public final class PlayAvailabilityHelper {
    public static final String PACKAGE = "com.google.android.gms";
    public static final Object initLock = new Object();
    public static final PlayAvailabilityHelper defaultInstance = new PlayAvailabilityHelper();

    /** 0 available, 1 missing, 2 update required, 3 disabled. */
    public int checkAvailability(Context context, int minVersion) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed.
            return 1;
        }
        ApplicationInfo applicationInfo = info.applicationInfo;
        // A missing ApplicationInfo is treated as enabled.
        if (applicationInfo != null && !applicationInfo.enabled) {
            return 3;
        }
        // From API 28 the long version code is read; older releases have only the int versionCode.
        // For example, version 100 against a minVersion of 200 gives 2.
        long version = android.os.Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        return version < minVersion ? 2 : 0;
    }
}
