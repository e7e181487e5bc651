package in.valrero.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import in.valrero.backend.Backend;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android does, against the backend stand-in, and reads what the screen shows. */
public final class AppTestSupport {
    private static Backend backend;

    private AppTestSupport() {}

    /** The backend stand-in, started once; the app is pointed at it through valrero.origin. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) backend = new Backend(0);
        // A test that cleared valrero.origin must not leave later tests on the production origin.
        if (System.getProperty("valrero.origin") == null) return pointAtBackend();
        forgetAssetCacheOfAnotherOrigin();
        return backend;
    }

    /** Points the app at the stand-in, whatever origin an earlier test left set. */
    public static synchronized Backend pointAtBackend() throws Exception {
        if (backend == null) backend = new Backend(0);
        System.setProperty("valrero.origin", backend.origin());
        forgetAssetCacheOfAnotherOrigin();
        return backend;
    }

    /** The process-wide asset cache keeps the origin it was made for: make it again when that moved. */
    private static void forgetAssetCacheOfAnotherOrigin() {
        unnamed.PublicAssetCache cache = unnamed.PublicAssetCache.instance;
        if (cache != null && !cache.baseUrl.equals(System.getProperty("valrero.origin"))) unnamed.PublicAssetCache.instance = null;
    }

    /** Drops the site cookies an earlier test's sign-in left, so the app starts signed out. */
    public static void signedOut() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /** Launches MainActivity from the launcher (link null) or from a link given as the intent's data. */
    public static ActivityController<MainActivity> launch(String link) throws Exception {
        backend();
        Intent intent = link == null
            ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper (advancing its clock) until the condition holds, while background requests finish. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what + "; screen shows " + texts(null));
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static View lastRoot;

    /** The texts of the shown TextViews under root (or the last root used), in order. */
    public static List<String> texts(View root) {
        if (root != null) lastRoot = root;
        List<String> out = new ArrayList<>();
        if (lastRoot != null) collect(lastRoot, out);
        return out;
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first shown view whose text is exactly the given text. */
    public static View viewWithText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
