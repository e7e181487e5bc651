/*
 * Robolectric tests for the launch overlay that MainActivity shows on a cold start. Each test
 * launches the activity through AppTestSupport.launch and reads the overlay's countdown button,
 * continue button, image and offer text. It then checks the route that homeView ends on. The
 * promotion test changes the backend's launch promotion and restores the promotion-off default in
 * a finally block, so later tests see it off again.
 */
package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.backend;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static in.valrero.app.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void coldLaunchCountsDownThenShowsTheStorefront() throws Exception {
        // launch(null) starts with no link, so the overlay is expected. Its counter starts at "5
        // s" and drops by one for each second passed.
        MainActivity activity = launch(null).get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(shows(screen, "fortuna"));
        Button counter = activity.overlayView.findViewById(R.id.launchCounter);
        assertEquals("5 s", counter.getText().toString());
        pass(Duration.ofSeconds(1));
        assertEquals("4 s", counter.getText().toString());
        // The storefront loads behind the overlay; the hold closes it.
        pass(Duration.ofSeconds(4));
        // After the full five seconds the overlay reference is cleared, and the draws must still
        // appear because they loaded behind it.
        assertNull(activity.overlayView);
        await("the draws", () -> shows(screen, "Smartphone 256 GB") && shows(screen, "Smart watch"));
    }

    @Test
    public void withThePromotionOffContinueStaysPlainAndClosesTheOverlay() throws Exception {
        MainActivity activity = launch(null).get();
        Button button = activity.overlayView.findViewById(R.id.launchContinue);
        // The test waits for the cached launch-config file to exist before reading the button
        // text. That way it checks the state after the config arrived, not the initial layout.
        File snapshot = (File) activity.overlay.launchCache.target;
        await("the launch config", snapshot::isFile);
        assertEquals("Continue", button.getText().toString());
        assertEquals(View.GONE, activity.overlay.imageView.getVisibility());
        button.performClick();
        pass(Duration.ZERO);
        assertNull(activity.overlayView);
        assertEquals("/", activity.homeView.currentRoute);
    }

    @Test
    public void anEnabledPromotionShowsItsImageAndButtonAndOpensItsTarget() throws Exception {
        backend().setLaunchPromotion(true, "See the prizes", "/draws", "New here? Sign in for a welcome bonus.");
        try {
            // signedOut() makes the first launch unauthenticated, which is the case in which the
            // offer text is shown.
            AppTestSupport.signedOut();
            MainActivity activity = launch(null).get();
            Button button = activity.overlayView.findViewById(R.id.launchContinue);
            await("the promotion", () -> "See the prizes".contentEquals(button.getText()));
            assertEquals(View.VISIBLE, activity.overlay.imageView.getVisibility());
            assertTrue(shows(activity.overlayView, "New here? Sign in for a welcome bonus."));
            File snapshot = (File) activity.overlay.launchCache.target;
            button.performClick();
            pass(Duration.ZERO);
            assertNull(activity.overlayView);
            assertEquals("/draws", activity.homeView.currentRoute);

            // Signed in, the fetched promotion comes without the offer (no snapshot: only the fetched config applies).
            CookieManager.getInstance().setCookie(backend().origin() + "/", "valrero_session=s3ss10n");
            // Deleting the snapshot makes the signed-in launch use only the freshly fetched
            // config. Without that, the cached signed-out offer could still decide what offerText
            // shows.
            assertTrue(snapshot.delete());
            MainActivity signedIn = launch(null).get();
            Button again = signedIn.overlayView.findViewById(R.id.launchContinue);
            await("the promotion again", () -> "See the prizes".contentEquals(again.getText()));
            assertEquals(View.GONE, signedIn.overlay.offerText.getVisibility());
        } finally {
            backend().setLaunchPromotion(false, "Explore prizes", "/", "");
        }
    }

    @Test
    public void noOverlayOnAPaymentReturn() throws Exception {
        // A link carrying paymentReturn=1 opens straight onto the account page, so no overlay is
        // created at all.
        MainActivity activity = launch("https://fortuna.example/account?paymentReturn=1&paymentIntent=PAY-0123456789ABCDEF0123#top-up").get();
        assertNull(activity.overlayView);
    }
}
