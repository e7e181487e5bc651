package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import in.valrero.backend.Backend;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Draw images are sized for the image optimizer of the asset origin and shown once loaded. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend(0);
        System.setProperty("valrero.origin", backend.origin());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.close();
    }

    @Test
    public void drawImageLoadsFromAssetOrigin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ImageLoader loader = new ImageLoader(new PublicAssetCache(activity.getCacheDir()));
        ImageView image = new ImageView(activity);
        String path = "/media/0b6f4c1e-2f55-4c0a-9f1e-3d2b1a0c9e8d.png";
        loader.displayImage(image, path, 384, false);
        assertEquals("https://cd.example/_next/image?url=%2Fmedia%2F0b6f4c1e-2f55-4c0a-9f1e-3d2b1a0c9e8d.png&w=384&q=75", image.getTag());
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(image.getDrawable());
        // Links that are not site images are never requested.
        assertNull(Accounts.sizedUrl(384, "https://elsewhere.example/media/0b6f4c1e.png"));
    }
}
