package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * A verified APK for the current request. Kind 0: the download finished, so the file is kept and
 * offered for install. Kind 1: the file was checked again just before installing, so the system
 * installer is opened (after the user allows installs from this app where Android asks for it).
 */
public final class UpdateFileTask implements Runnable {
    public final UpdateChecker2 updater;
    public final int requestId;
    public final File apk;
    public final int kind;

    public UpdateFileTask(UpdateChecker2 updater, int requestId, File apk, int kind) {
        this.updater = updater;
        this.requestId = requestId;
        this.apk = apk;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (updater.disabled || updater.requestId != requestId) return;
        updater.busy = false;
        updater.checking = false;
        updater.pendingApk = apk;
        updater.downloadProgress = 0;
        updater.statusDetail = "";
        if (kind == 0) {
            updater.statusText = "Update downloaded. Tap Install update to continue.";
            updater.renderContent();
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && !updater.activity.getPackageManager().canRequestPackageInstalls()) {
            updater.statusText = "Allow installs from Prizebay, then tap Install update again.";
            updater.renderContent();
            try {
                updater.activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + updater.activity.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
            return;
        }
        Intent install = UpdateChecker2.buildInstallIntent(updater.activity, apk);
        try {
            if (install == null) throw new ActivityNotFoundException();
            updater.activity.startActivity(install);
            updater.statusText = "Follow Android's prompt to install the update.";
        } catch (ActivityNotFoundException | SecurityException e) {
            updater.statusDetail = "The installer could not be opened. Please try again.";
        }
        updater.renderContent();
    }
}
