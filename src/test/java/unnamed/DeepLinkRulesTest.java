package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route rules every site link passes through before MainActivity opens a native screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRulesTest {
    @Test
    public void eventLinksNameAnIssueOrATask() {
        DeepLinkTarget issue = DeepLinkTarget.parse("https://fortuna.example/issues/2026121600001");
        assertEquals("/issues/2026121600001", issue.route);
        assertEquals("2026121600001", issue.issueId);
        DeepLinkTarget task = DeepLinkTarget.parse("/tasks/TASK-10000001?issue=2026121600001");
        assertEquals("TASK-10000001", task.taskId);
        assertEquals("2026121600001", task.issueId);
        assertNull(DeepLinkTarget.parse("https://fortuna.example/issues/123"));
        assertNull(DeepLinkTarget.parse("https://other.example/issues/2026121600001"));
        assertNull(DeepLinkTarget.parse("/tasks/TASK-10000001?issue=1&x=2"));
        assertNull(DeepLinkTarget.parse("/issues/2026121600001#top"));
    }

    @Test
    public void accountSectionsAndLegacyNamesResolve() {
        assertEquals("/account#wallet", DeepLinkResolver.resolveDeepLink("https://fortuna.example/account#wallet"));
        assertEquals("/account?view=identity#profile", DeepLinkResolver.resolveDeepLink("/account?view=identity"));
        assertEquals("/account#payment-history", DeepLinkResolver.resolveDeepLink("/account#recharges"));
        assertEquals("/account?paymentReturn=1#top-up", DeepLinkResolver.resolveDeepLink("/account?paymentReturn=1#wallet"));
        assertEquals("/draw-history?task=TASK-10000001", DeepLinkResolver.resolveDeepLink("/draw-history?task=TASK-10000001"));
        assertEquals("/legal/terms", DeepLinkResolver.resolveDeepLink("https://www.fortuna.example/legal/terms"));
        assertNull(DeepLinkResolver.resolveDeepLink("/account#unknown"));
        assertNull(DeepLinkResolver.resolveDeepLink("/draw-history?task=TASK-10000001&x=1"));
        assertNull(DeepLinkResolver.resolveDeepLink("https://evil.example/account#wallet"));
        assertNull(DeepLinkResolver.resolveDeepLink("//fortuna.example/account#wallet"));
        assertNull(DeepLinkResolver.resolveDeepLink("/account/../login"));
    }
}
