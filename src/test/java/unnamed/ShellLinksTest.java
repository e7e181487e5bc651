/*
 * Unit checks on the static link rules. Deep links resolve only for the site's hosts and known
 * views. Event links need exact ids. URLs are sorted into numbered classes. The resume refresh is
 * throttled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Link rules behind deep links, the payment return and resume refresh. */
public class ShellLinksTest {
    @Test
    public void deepLinksResolveOnlyOnTheSite() {
        // The identity view query becomes the #profile fragment and the www host is accepted. A
        // relative path loses its view=web query. Other hosts, the payment host and an unknown
        // fragment give null.
        assertEquals("/account?view=identity#profile",
                DeepLinkResolver.resolveDeepLink("https://fortuna.example/account?view=identity"));
        assertEquals("/account#wallet", DeepLinkResolver.resolveDeepLink("https://www.fortuna.example/account#wallet"));
        assertEquals("/draws", DeepLinkResolver.resolveDeepLink("/draws?view=web"));
        assertNull(DeepLinkResolver.resolveDeepLink("https://other.example/account#wallet"));
        assertNull(DeepLinkResolver.resolveDeepLink("https://pay.cashgit.com/account#wallet"));
        assertNull(DeepLinkResolver.resolveDeepLink("/account#unknown"));
    }

    @Test
    public void eventLinksNeedTheExactIdShapes() {
        // The task id is TASK plus 8 digits and the issue id is 13 digits; "/issues/123" is too
        // short and gives null.
        DeepLinkTarget task = DeepLinkTarget.parse("https://fortuna.example/tasks/TASK-12345678?issue=1234567890123");
        assertEquals("/tasks/TASK-12345678?issue=1234567890123", task.target);
        assertEquals("TASK-12345678", task.taskId);
        assertEquals("1234567890123", task.issueId);
        assertEquals("/issues/1234567890123", DeepLinkTarget.parse("/issues/1234567890123").target);
        assertNull(DeepLinkTarget.parse("/issues/123"));
        assertNull(DeepLinkTarget.parse("https://other.example/issues/1234567890123"));
    }

    @Test
    public void linksAreClassifiedForWebViewBrowserOrApp() {
        // Observed classes: the payment checkout URL gives 1, a share link gives 2, the upi scheme
        // gives 3, and the site over plain http or with user info gives 4. An explicit :443 port
        // still counts as the site host.
        assertEquals(1, SiteUrls.classifyUrl("https://pay.cashgit.com/checkout/1"));
        assertFalse(SiteUrls.isSiteHost("https://pay.cashgit.com/checkout/1"));
        assertTrue(SiteUrls.isSiteHost("https://fortuna.example:443/account"));
        assertEquals(2, SiteUrls.classifyUrl("https://wa.me/?text=hi"));
        assertEquals(3, SiteUrls.classifyUrl("upi://pay?pa=x"));
        assertEquals(4, SiteUrls.classifyUrl("http://fortuna.example/"));
        assertEquals(4, SiteUrls.classifyUrl("https://user@fortuna.example/"));
        assertEquals("https://fortuna.example/draws", SiteUrls.normalize("https://fortuna.example/draws"));
        assertNull(SiteUrls.normalize("https://other.example/draws"));
    }

    @Test
    public void resumeRefreshFiresOncePerDueRefreshAndNeedsTheNetworkOnceKnown() {
        // A lastEventTime of -1 means there was no earlier fire. At 10000 the throttle refuses
        // while not visible and fires once visible. It refuses at 10100. With pending set again,
        // it refuses at 11000, 1000 ms after the fire, and fires at 11500, so the required gap
        // lies above 1000 and at most 1500 ms.
        Throttle throttle = new Throttle();
        throttle.lastEventTime = -1L;
        throttle.enabled = true;
        throttle.pending = true;
        throttle.requiresVisible = true;
        assertFalse(throttle.shouldFire(10_000L));
        throttle.visible = true;
        assertTrue(throttle.shouldFire(10_000L));
        assertFalse(throttle.shouldFire(10_100L));
        throttle.pending = true;
        assertFalse(throttle.shouldFire(11_000L));
        assertTrue(throttle.shouldFire(11_500L));
    }
}
