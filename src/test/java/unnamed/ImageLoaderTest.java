package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;
import in.valrero.app.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Draw images are sized for the image optimizer of the asset origin (HomeJobsTest sees them load). */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void drawImageIsAskedOfTheAssetOptimizer() throws Exception {
        AppTestSupport.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ImageLoader loader = new ImageLoader(new PublicAssetCache(activity.getCacheDir()));
        ImageView image = new ImageView(activity);
        String path = "/media/0b6f4c1e-2f55-4c0a-9f1e-3d2b1a0c9e8d.png";
        loader.displayImage(image, path, 384, false);
        assertEquals("https://cd.example/_next/image?url=%2Fmedia%2F0b6f4c1e-2f55-4c0a-9f1e-3d2b1a0c9e8d.png&w=384&q=75", image.getTag());
        // Links that are not site images are never requested.
        assertNull(Accounts.sizedUrl(384, "https://elsewhere.example/media/0b6f4c1e.png"));
    }
}
