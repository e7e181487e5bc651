/*
 * Decides once, when the class loads, whether the code runs on Android; INSTANCE holds the answer.
 */
package unnamed;

import android.os.Build;

/**
 * What the running platform offers for TLS.
 */
public final class PlatformInfo {
    public static final PlatformInfo INSTANCE = new PlatformInfo();

    public final boolean isAndroid;

    private PlatformInfo() {
        boolean android;
        // Any Throwable from reading the VM name or Build fields counts as not Android.
        try {
            android = "Dalvik".equals(System.getProperty("java.vm.name")) || Build.VERSION.SDK_INT > 0 && Build.FINGERPRINT != null;
        } catch (Throwable notAndroid) {
            android = false;
        }
        isAndroid = android;
    }
}
