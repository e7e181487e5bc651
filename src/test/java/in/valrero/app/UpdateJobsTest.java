/*
 * Exercises the update panel under Robolectric against the shared backend's release feed: a full
 * check, download, verify and install run, a check that fails from the account menu, and a feed
 * with no release. The success test gives the installed package and the downloaded archive the
 * same signer from signer(), so the signatures match. It also allows package installs and creates
 * a FileProvider, so the panel can reach the installer step. Files live in cacheDir/app-updates
 * and are named by the release's sha256. The no-release test switches the backend off and back on
 * in finally.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.shows;
import static in.valrero.app.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.view.View;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import androidx.core.content.FileProvider;
import unnamed.ReleaseMetadata;

/** The update panel checks the feed, downloads and verifies the APK, and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    /**
     * Builds SigningInfo through Robolectric's shadow with one certificate made from fixed bytes;
     * every call yields equal signatures, which is what lets the installed app and the archive
     * match.
     */
    private static SigningInfo signer() {
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[] {
            new Signature("stand-in signing certificate".getBytes(StandardCharsets.UTF_8))});
        return info;
    }

    @Test
    public void updateIsCheckedDownloadedVerifiedAndInstalled() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = activity.getWindow().getDecorView();
        // Signer and install permission are set on the installed package before the panel runs,
        // since verification and the installer step read them.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signer();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A created FileProvider is what lets the installer intent carry a content URI for the
        // downloaded file.
        Robolectric.buildContentProvider(FileProvider.class).create();
        activity.handleLink("/download");
        await("the release", () -> shows(screen, "Latest version 1.9.19"));
        assertTrue(shows(screen, "A new version is available."));
        // The release's sha256 names the partial and finished files, so it is read from the panel
        // before they are registered.
        ReleaseMetadata release = activity.customerView.versionPanel.latestRelease;
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.versionName = "1.9.19";
        archive.setLongVersionCode(88);
        archive.signingInfo = signer();
        archive.applicationInfo = new android.content.pm.ApplicationInfo();
        archive.applicationInfo.minSdkVersion = 26;
        File dir = new File(activity.getCacheDir(), "app-updates");
        // The archive info is registered under both the .part path and the finished .apk path, so
        // the package check finds it at either file name.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(new File(dir, release.sha256 + ".part").getAbsolutePath(), archive);
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(new File(dir, release.sha256 + ".apk").getAbsolutePath(), archive);
        viewWithText(screen, "Download update · 0.0 MB").performClick();
        await("the download", () -> shows(screen, "Update downloaded. Tap Install update to continue."));
        viewWithText(screen, "Install update").performClick();
        await("the installer", () -> shows(screen, "Follow Android's prompt to install the update."));
        // The started installer intent must point at the finished .apk through the updates content
        // authority, not at a file path.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://in.valrero.app.updates/app-updates/" + release.sha256 + ".apk", install.getData().toString());
    }

    @Test
    public void aReleaseSignedByAnotherKeyFailsTheCheckFromTheMenusAppVersionRow() throws Exception {
        // Unlike the success test, no signer is set here, so the check started from the account
        // menu's App version row must fail.
        MainActivity activity = launch("https://fortuna.example/account").get();
        View screen = activity.getWindow().getDecorView();
        await("the menu", () -> viewWithText(screen, "App version") != null);
        View row = viewWithText(screen, "App version");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        await("the failed check", () -> shows(screen, "Couldn't check for updates. Please try again."));
        // After the failure the Check for updates action is still offered, so the user can try
        // again.
        assertTrue(shows(screen, "Check for updates"));
    }

    @Test
    public void aFeedWithoutAReleaseSaysSo() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = activity.getWindow().getDecorView();
        // The shared backend stops offering a release and offers it again in finally, so other
        // tests still see one.
        backend().setReleaseOffered(false);
        try {
            activity.handleLink("/download");
            await("the answer", () -> shows(screen, "No update is available right now."));
        } finally {
            backend().setReleaseOffered(true);
        }
    }
}
