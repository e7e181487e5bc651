/*
 * The update checker's runnable, chosen by kind. Kind 0 clears the pending APK unless checks are
 * disabled or a newer request has replaced this one. Other kinds fetch release metadata and check
 * it against this app's package name, signing-certificate digest and SDK level. They then post
 * either the result or an error message to the main handler.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;

import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    public final int kind;
    public final UpdateChecker2 updater;
    public final int requestId;

    public UpdateCheckTask(UpdateChecker2 updater, int requestId, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A differing request id means this task is stale, so it leaves state alone.
                if (updater.disabled || updater.requestId != requestId) return;
                updater.pendingApk = null;
                return;
            default:
                Handler handler = updater.mainHandler;
                Context context = updater.activity;
                try {
                    JSONObject object = updater.dispatcher.checkForUpdate();
                    // When the fetch returns no object, the release is null; it is still posted
                    // along with the package info.
                    ReleaseMetadata release = object != null ? new ReleaseMetadata(object) : null;
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    int sdk = Build.VERSION.SDK_INT;
                    // Signing certificates from API 28 on, legacy signatures before
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, sdk >= 28 ? 134217728 : 64);
                    if (release != null) {
                        String ownPackage = context.getPackageName();
                        String digest = UpdateChecker2.getSigningDigest(packageInfo);
                        // A mismatch in package name, signing digest or minimum SDK rejects the
                        // release through the same error path as a failed fetch.
                        if (!(release.packageName.equals(ownPackage) && release.signingCertSha256.equals(digest)
                                && release.minSdkVersion <= sdk)) {
                            throw new IOException("This release is not compatible with your app.");
                        }
                    }
                    handler.post(new DrawsLoadTask(updater, requestId, release, packageInfo, 1));
                } catch (Exception e) {
                    handler.post(new TaskRunnable3(updater, requestId, "Couldn't check for updates. Please try again.", 1));
                }
                return;
        }
    }
}
