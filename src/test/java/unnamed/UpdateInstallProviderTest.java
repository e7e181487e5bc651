package unnamed;

import static org.junit.Assert.assertNull;

import androidx.core.content.FileProvider;

import in.valrero.app.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The installer gets a uri only for files under the <package>.updates provider's root (the hand-over itself: UpdateJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallProviderTest {
    @Test
    public void filesOutsideTheUpdatesRootGetNoInstallIntent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Robolectric.buildContentProvider(FileProvider.class).create();
        assertNull(UpdateChecker2.buildInstallIntent(activity, new File(activity.getFilesDir(), "ab12.apk")));
    }
}
