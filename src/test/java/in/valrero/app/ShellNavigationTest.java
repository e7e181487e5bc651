package in.valrero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deep links (J2) and back navigation (J26) through MainActivity's own routing. */
@RunWith(RobolectricTestRunner.class)
public class ShellNavigationTest {
    private static MainActivity open(String link) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void walletLinkOpensTheNativeWalletAndBackReturnsHome() {
        MainActivity activity = open("https://www.fortuna.example/account?view=wallet");
        assertEquals("/account#wallet", activity.navigationStack.peekLast().route);
        assertEquals(View.VISIBLE, activity.homeView.getVisibility());
        assertEquals("/account#wallet", activity.homeView.currentRoute);
        activity.onBackPressed();
        assertEquals("/", activity.navigationStack.peekLast().route);
        assertEquals("/", activity.homeView.currentRoute);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventLinkShowsTheEventScreen() {
        MainActivity activity = open("https://fortuna.example/tasks/TASK-12345678?issue=1234567890123");
        assertEquals(View.VISIBLE, activity.eventView.getVisibility());
        assertEquals("/tasks/TASK-12345678?issue=1234567890123", activity.navigationStack.peekLast().route);
    }

    @Test
    public void linkOutsideTheAppFallsBackHome() {
        MainActivity activity = open("https://fortuna.example/");
        activity.handleLink("/no/such/page");
        assertEquals("/", activity.navigationStack.peekLast().route);
        assertEquals("This link is not available in the app.", ShadowToast.getTextOfLatestToast());
    }
}
