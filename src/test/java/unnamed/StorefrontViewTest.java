package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import in.valrero.app.MainActivity;
import in.valrero.backend.Backend;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home storefront fills its draw grid and promo banner from the backend's storefront cards. */
@RunWith(RobolectricTestRunner.class)
public class StorefrontViewTest {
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
    public void homeShowsDrawsAndBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        StorefrontView home = new StorefrontView(activity, new Dispatcher(7, activity), new PublicAssetCache(activity.getCacheDir()));
        home.loadDraws(false);
        for (int i = 0; i < 100 && home.loadingDraws; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(home.loadingDraws);
        assertEquals(3, home.drawAdapter.items.size());
        assertEquals("2026121600001", ((EntryInfo) home.drawAdapter.items.get(0)).issueNo);
        assertEquals("", home.statusText.getText().toString());
        assertEquals("/issues/2026121600001", home.targetRoute);
        assertEquals(View.VISIBLE, home.promoView.getVisibility());
    }
}
