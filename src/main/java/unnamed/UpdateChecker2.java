/*
 * Runs the in-app update screen for MainActivity. checkForUpdates marks the checker busy, redraws,
 * and queues an UpdateCheckTask on a single-thread executor with a fresh request number.
 * renderContent rebuilds contentLayout from the state fields, so a change to busy, checking,
 * latestRelease, pendingApk, downloadProgress or the status strings appears only after it runs
 * again. verifyApk checks a downloaded file's size, SHA-256 and package identity against the
 * release metadata and the installed app. buildInstallIntent turns the file into a content URI
 * under the app's provider roots and wraps it in a view intent.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import in.valrero.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateChecker2 {
    public final MainActivity activity;
    public final UpdateChecker dispatcher;
    /**
     * One worker thread means update tasks queued here run one at a time, in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean disabled;
    /**
     * busy with checking true is shown as a running check. busy with checking false is shown as a
     * download: progress bar, cancel button and the "Downloading…" label.
     */
    public boolean busy;
    public boolean checking;
    public ReleaseMetadata latestRelease;
    /**
     * A non-null pendingApk turns the upgrade button into "Install update" instead of a download
     * offer.
     */
    public File pendingApk;
    /**
     * volatile makes each new number written by checkForUpdates visible to other threads that read
     * this field.
     */
    public volatile int requestId;
    /**
     * Read as a percent: the progress bar's max is 100 and the label appends "%".
     */
    public int downloadProgress;
    public String statusText = "";
    /**
     * A non-empty statusDetail replaces statusText in the status line and switches its text color.
     */
    public String statusDetail = "";
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;

    /**
     * Appends a full-width button to contentLayout with 8 dp above and 10 dp below, so
     * contentLayout must already exist. primary selects which style value goes to
     * ViewUtils.createButton.
     */
    public final Button addButton(String text, Runnable onClick, boolean primary) {
        Button btn = ViewUtils.createButton(activity, text,
                primary ? 1 : 3, onClick);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils.dpToPx(activity, 8);
        lp.bottomMargin = ViewUtils.dpToPx(activity, 10);
        contentLayout.addView(btn, lp);
        return btn;
    }

    public final void checkForUpdates() {
        // A call while a check or download is running, or after the checker is disabled, does
        // nothing.
        if (busy || disabled) return;
        busy = true;
        checking = true;
        statusDetail = "";
        statusText = "Checking for updates…";
        // Redrawing before the task is queued shows the checking state and disables the check
        // button first.
        renderContent();

        // The pre-increment gives each check a new number, which is handed to the task together
        // with this checker.
        int reqId = ++requestId;
        executor.execute(new UpdateCheckTask(this, reqId, 1));
    }

    public final void renderContent() {
        // Every helper below adds views to contentLayout, so nothing is drawn until both layouts
        // exist, and nothing is drawn once the checker is disabled.
        if (disabled || contentLayout == null || headerLayout == null) return;

        // The whole screen is rebuilt on each call, so it shows only the current field values.
        contentLayout.removeAllViews();

        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(2131230859);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(activity, 68));
        iconLp.bottomMargin = ViewUtils.dpToPx(activity, 12);
        contentLayout.addView(iconView, iconLp);

        addTextView(22, "Prizebay for Android", true);
        addTextView(15, "Explore prizes, enter events and manage your wallet.", false);
        TextView installedView = addTextView(14, "Installed version 1.9.18 (87)", false);
        installedView.setTag("native-version-installed");

        if (latestRelease != null) {
            // A release below 87 counts as older than the installed build, and its texts are
            // labelled as published. A release of exactly 87 gets the "Latest version" wording but
            // no upgrade button, because that block needs more than 87.
            boolean upToDate = latestRelease.versionCode < 87L;
            addTextView(18, (upToDate ? "Published version " : "Latest version ") + latestRelease.versionName, true);
            String notesHeader = upToDate ? "Published release notes" : "What's new";
            addTextView(15, notesHeader, true);
            String notes = latestRelease.releaseNotes;
            boolean hasNotes = false;
            // Walks the notes by code point, so a surrogate pair is stepped over as one character.
            // Notes that are empty or only whitespace, such as " \n", get the default text
            // instead.
            for (int i = 0; i < notes.length(); ) {
                int cp = notes.codePointAt(i);
                if (!Character.isWhitespace(cp)) { hasNotes = true; break; }
                i += Character.charCount(cp);
            }
            if (!hasNotes) notes = "Improvements and bug fixes.";
            addTextView(15, notes, false);
        }

        String displayStatus = statusDetail.isEmpty() ? statusText : statusDetail;
        TextView statusView = addTextView(15, displayStatus, false);
        statusView.setTag("native-version-status");
        statusView.setTextColor(statusDetail.isEmpty() ? 0xFF64748B : 0xFFB42318);

        // Progress controls appear only while busy outside the checking phase.
        if (busy && !checking) {
            ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgress(downloadProgress);
            progressBar.setTag("native-version-progress");
            LinearLayout.LayoutParams progLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(activity, 12));
            contentLayout.addView(progressBar, progLp);
            addTextView(14, downloadProgress + "%", false);
            Button cancelBtn = addButton("Cancel download", new ActionTask2(this, 0), false);
            cancelBtn.setTag("native-version-cancel");
        }

        // The upgrade offer needs an idle checker and a strictly newer release.
        if (!busy && latestRelease != null && latestRelease.versionCode > 87L) {
            boolean downloaded = pendingApk != null;
            // Size is shown in units of 1024 × 1024 bytes to one decimal. Locale.ROOT keeps the
            // separator a dot, so 15728640 bytes gives "15.0 MB".
            String label = downloaded ? "Install update" : "Download update · " +
                    String.format(Locale.ROOT, "%.1f MB", latestRelease.fileSizeBytes / (1024.0 * 1024));
            Runnable action = downloaded ? new ActionTask2(this, 2) : new ActionTask2(this, 1);
            Button upgradeBtn = addButton(label, action, true);
            upgradeBtn.setTag("native-version-upgrade");
            addTextView(13, "Android will ask you to confirm installation. Your account and wallet stay unchanged.",
                    false);
        }

        // The check button is always present but disabled while busy, and its label names the
        // running phase.
        String checkLabel = busy ? (checking ? "Checking…" : "Downloading…") : "Check for updates";
        Button checkBtn = addButton(checkLabel, new ActionTask2(this, 3), false);
        checkBtn.setEnabled(!busy);
        checkBtn.setTag("native-version-check");
    }

    /**
     * Adds a full-width text view with 14 dp below it and returns it, so callers can tag or
     * recolor it.
     */
    public final TextView addTextView(int sizeSp, String text, boolean bold) {
        TextView textView = ViewUtils.createTextView(activity, text, sizeSp, bold);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = ViewUtils.dpToPx(activity, 14);
        contentLayout.addView(textView, lp);
        return textView;
    }

    public UpdateChecker2(MainActivity activity) {
        this.activity = activity;
        this.dispatcher = new UpdateChecker(1);
    }

    /**
     * Returns the hex form of the SHA-256 of the package's one signing certificate, read from
     * signingInfo on API 28 and up and from signatures below that. No signers, a missing
     * signingInfo, or more than one signer is logged and yields null. verifyApk then treats that
     * null as a mismatch, since equals against null returns false.
     */
    public static String getSigningDigest(PackageInfo pkgInfo) throws NoSuchAlgorithmException {
        Signature[] sigs;

        if (android.os.Build.VERSION.SDK_INT >= 28) {
            sigs = pkgInfo.signingInfo == null ? null : pkgInfo.signingInfo.getApkContentsSigners();
        } else {
            sigs = pkgInfo.signatures;
        }

        if (sigs == null || sigs.length != 1) {
            Logger2.warn("Invalid signing identity");
            return null;
        }

        byte[] sigBytes = sigs[0].toByteArray();
        return ReleaseMetadata.bytesToHex(MessageDigest.getInstance("SHA-256").digest(sigBytes));
    }

    /**
     * Returning normally is the only success signal; every failed check throws, mostly as
     * IOException. The checks run cheapest first: byte length, then a full SHA-256, then package
     * identity.
     */
    public static void verifyApk(MainActivity activity, File apk, ReleaseMetadata release) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        if (apk.length() != release.fileSizeBytes) {
            Logger2.warn("Size mismatch");
            throw new IOException("Size mismatch");
        }

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The file is hashed in 64 KiB chunks, so the whole APK is never held in memory.
        // try-with-resources closes the stream even if a read throws.
        try (InputStream sleep = new FileInputStream(apk)) {
            byte[] buf = new byte[65536];
            int read;
            while ((read = sleep.read(buf)) != -1) { digest.update(buf, 0, read); }
        }
        // The hashes are compared as exact strings, so release.sha256 must use the same letter
        // case that bytesToHex produces.
        if (!release.sha256.equals(ReleaseMetadata.bytesToHex(digest.digest()))) {
            Logger2.warn("Checksum mismatch");
            throw new IOException("Checksum mismatch");
        }

        android.content.pm.PackageManager pmgr = activity.getPackageManager();
        String pkgName = activity.getPackageName();
        int flags = android.os.Build.VERSION.SDK_INT >= 28 ? 134217728 : 64;
        PackageInfo installedPkg = pmgr.getPackageInfo(pkgName, flags);
        int flags2 = android.os.Build.VERSION.SDK_INT >= 28 ? 134217728 : 64;
        PackageInfo archivePkg = pmgr.getPackageArchiveInfo(apk.getAbsolutePath(), flags2);

        // To reach the return, each nested test must pass. The release package and signer must
        // match the installed app, and the device must meet the release's minimum SDK. The archive
        // must carry our package name, the release version code, a code above the installed one,
        // the release version name, the release signer, and an application minimum SDK the device
        // meets. Any failure, or a null archive from getPackageArchiveInfo, throws the same
        // exception.
        if (archivePkg != null) {
            String installedName = activity.getPackageName();
            String installedSigning = getSigningDigest(installedPkg);
            if (release.packageName.equals(installedName)) {
                if (release.signingCertSha256.equals(installedSigning)) {
                    if (release.minSdkVersion <= android.os.Build.VERSION.SDK_INT) {
                        if (activity.getPackageName().equals(archivePkg.packageName)) {
                            if (getVersionCode(archivePkg) == release.versionCode) {
                                // Equal version codes mean the same build again, so that case is
                                // rejected.
                                if (getVersionCode(archivePkg) > getVersionCode(installedPkg)) {
                                    if (release.versionName.equals(archivePkg.versionName)) {
                                        if (release.signingCertSha256.equals(getSigningDigest(archivePkg))) {
                                            ApplicationInfo appInfo = archivePkg.applicationInfo;
                                            if (appInfo != null && appInfo.minSdkVersion <= android.os.Build.VERSION.SDK_INT) return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Logger2.warn("APK identity mismatch");
            throw new IOException("APK identity mismatch");
        }
        Logger2.warn("APK identity mismatch");
        throw new IOException("APK identity mismatch");
    }

    /**
     * Builds a VIEW intent for the APK through a content URI under the package's ".updates"
     * authority. Returns null when the canonical path cannot be resolved or no configured root
     * contains the file.
     */
    public static Intent buildInstallIntent(MainActivity activity, File apk) {
        FileRootConfig provider = FileProvider.b(0, activity, activity.getPackageName() + ".updates");

        String apkPath;
        try {
            apkPath = apk.getCanonicalPath();
        } catch (IOException e) {
            Logger2.warnWithPath(apk, "Failed to resolve canonical path for ");
            return null;
        }

        // Pick the most specific configured root that contains the file
        Map.Entry<String, File> matchedRoot = null;
        for (Map.Entry<String, File> root : (Set<Map.Entry<String, File>>) provider.roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            String normalizedApkPath = FileProvider.d(apkPath);
            String normalizedRoot = FileProvider.d(rootPath);
            // A root matches only when the path equals it or continues past a "/". So /x/updates
            // does not claim /x/updates2/app.apk. Both paths pass through FileProvider.d before
            // the comparison.
            if (normalizedApkPath.equals(normalizedRoot) || normalizedApkPath.startsWith(normalizedRoot + "/")) {
                if (matchedRoot == null || rootPath.length() > matchedRoot.getValue().getPath().length()) {
                    matchedRoot = root;
                }
            }
        }

        if (matchedRoot != null) {
            String basePath = matchedRoot.getValue().getPath();
            // Strips the root and its separator: root /x/updates with file /x/updates/app.apk
            // gives app.apk. A root that already ends in "/" is stripped without skipping an extra
            // character.
            String relativePath = basePath.endsWith("/") ? apkPath.substring(basePath.length()) : apkPath.substring(basePath.length() + 1);
            String encodedName = Uri.encode(matchedRoot.getKey());
            String encodedRelative = Uri.encode(relativePath, "/");
            String encodedPath = encodedName + "/" + encodedRelative;
            Uri contentUri = new Uri.Builder().scheme("content")
                    .authority(provider.authority)
                    .encodedPath(encodedPath)
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW")
                    .setDataAndType(contentUri, "application/vnd.android.package-archive")
                    .addFlags(1);
            ClipData clip = ClipData.newRawUri("Prizebay update", contentUri);
            intent.setClipData(clip);
            return intent;
        }

        String msg = "Failed to find configured root that contains ";
        Logger2.warnWithPath(apkPath, msg);
        return null;
    }

    /**
     * From API 28 the long version code is used. Earlier releases give the int versionCode widened
     * to long, so callers always compare longs.
     */
    public static long getVersionCode(PackageInfo pkgInfo) {
        return android.os.Build.VERSION.SDK_INT >= 28
                ? pkgInfo.getLongVersionCode()
                : (long) pkgInfo.versionCode;
    }
}
