package in.valrero.app;

import static in.valrero.app.AppTestSupport.await;
import static in.valrero.app.AppTestSupport.launch;
import static in.valrero.app.AppTestSupport.pass;
import static in.valrero.app.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void coldLaunchCountsDownThenShowsTheStorefront() throws Exception {
        MainActivity activity = launch(null).get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(shows(screen, "fortuna"));
        Button counter = activity.overlayView.findViewById(R.id.launchCounter);
        assertEquals("5 s", counter.getText().toString());
        pass(Duration.ofSeconds(1));
        assertEquals("4 s", counter.getText().toString());
        // The storefront loads behind the overlay; the hold closes it.
        pass(Duration.ofSeconds(4));
        assertNull(activity.overlayView);
        await("the draws", () -> shows(screen, "Smartphone 256 GB") && shows(screen, "Smart watch"));
    }

    @Test
    public void continueClosesTheOverlayAtOnce() throws Exception {
        MainActivity activity = launch(null).get();
        activity.overlayView.findViewById(R.id.launchContinue).performClick();
        pass(Duration.ZERO);
        assertNull(activity.overlayView);
    }
}
