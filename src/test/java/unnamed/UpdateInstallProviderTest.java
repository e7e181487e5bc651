package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.core.content.FileProvider;

import in.valrero.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: a downloaded update is handed to the installer through the <package>.updates provider. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallProviderTest {
    @Test
    public void installIntentServesTheDownloadedApkAndNothingOutsideItsRoot() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Robolectric.buildContentProvider(FileProvider.class).create();
        File dir = new File(activity.getCacheDir(), "app-updates");
        dir.mkdirs();
        File apk = new File(dir, "ab12.apk");
        byte[] body = "PK-update".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(body);
        }

        Intent intent = UpdateChecker2.buildInstallIntent(activity, apk);

        assertEquals("content://in.valrero.app.updates/app-updates/ab12.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Left open: closing a ParcelFileDescriptor under Robolectric needs --add-opens java.base/java.io.
        InputStream in = activity.getContentResolver().openInputStream(intent.getData());
        byte[] buffer = new byte[64];
        for (int n; (n = in.read(buffer)) > 0; ) {
            read.write(buffer, 0, n);
        }
        assertArrayEquals(body, read.toByteArray());
        // Files outside cache/app-updates get no uri at all.
        assertNull(UpdateChecker2.buildInstallIntent(activity, new File(activity.getFilesDir(), "ab12.apk")));
    }
}
