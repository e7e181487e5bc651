/*
 * A click listener that routes a tap by kind. Kind 0 opens draw history on an account screen, and
 * kind 1 opens a result through the menu adapter's owner. Any other kind handles a tab tap on the
 * storefront: it navigates or opens a URL, scrolls the current page to the top, and refreshes on a
 * quick second tap. target, payload and extra are untyped and cast per kind, so a constructor's
 * arguments must match the kind passed.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import in.valrero.app.MainActivity;

import java.io.Serializable;

import org.json.JSONObject;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Serializable payload;
    public final Object extra;
    public final int kind;

    public ClickDispatcher(MenuListAdapter adapter, JSONObject result, String id) {
        this.kind = 1;
        this.target = adapter;
        this.extra = result;
        this.payload = id;
    }

    /**
     * The kind given must agree with the runtime types of owner, payload and extra, because
     * onClick casts them without checks.
     */
    public ClickDispatcher(LinearLayout owner, Serializable payload, Object extra, int kind) {
        this.target = owner;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((AccountScreen) target).openDrawHistory((String) payload, (Button) extra);
                break;
            case 1:
                var resultsAdapter = (MenuListAdapter) target;
                var result = (JSONObject) extra;
                var id = (String) payload;
                resultsAdapter.owner.openResult(result, id);
                break;
            default:
                StorefrontView view1 = (StorefrontView) target;
                // The route is taken from index 1 of payload. A route with no native mapping is
                // opened as a URL, and none of the scrolling below happens.
                String[] parts = (String[]) payload;
                Dispatcher dispatcher = (Dispatcher) extra;
                String base = Accounts.nativeRoute(parts[1]);
                if (base == null) {
                    dispatcher.openUrl(parts[1]);
                    break;
                }
                // Taps are ignored while the view is paused, has no pending refresh, or is not
                // visible.
                if (view1.paused || !view1.pendingRefresh || view1.getVisibility() != View.VISIBLE) break;
                // Navigation is skipped when the tapped route is already the current one.
                if (!base.equals(view1.currentRoute)) {
                    MainActivity activity = (MainActivity) view1.activity;
                    activity.navigateTo(base, false);
                }
                GridView grid = view1.drawGrid;
                // Each known route has its own scroll-to-top. Any other route looks up its
                // ScrollView, scrolls it to the top and resets its saved scroll to 0.
                if ("/".equals(view1.currentRoute)) {
                    view1.lastSelectedIndex = GridView.INVALID_POSITION;
                    grid.smoothScrollBy(0, 0);
                    grid.setSelection(0);
                    grid.smoothScrollToPositionFromTop(0, 0, 1);
                } else if ("/draws".equals(view1.currentRoute)) {
                    view1.drawsPage.scrollToTop();
                } else if ("/messages".equals(view1.currentRoute)) {
                    view1.messagesPage.scrollToTop();
                } else {
                    ScrollView scroll = (ScrollView) view1.accountViews.get(view1.currentRoute);
                    if (scroll != null) {
                        scroll.scrollTo(0, 0);
                        scroll.smoothScrollTo(0, 0);
                        view1.scrollByKey.put(view1.currentRoute, 0);
                    }
                }
                // Example: with a timeoutMillis of 500, taps on the same route at 1000 and 1300
                // trigger a refresh and clear the tracker. A tap at 1600 instead starts a new
                // window.
                RequestTimeout tracker = view1.doubleTapTracker;
                long now = SystemClock.uptimeMillis();
                // A second tap on the same tab within the window triggers a refresh
                if (base.equals(tracker.label) && now >= tracker.elapsedMillis && now - tracker.elapsedMillis <= tracker.timeoutMillis) {
                    tracker.label = null;
                    tracker.elapsedMillis = 0L;
                    view1.swipeRefresh.refresh();
                    break;
                }
                // Otherwise this tap opens a new double-tap window for this route.
                tracker.label = base;
                tracker.elapsedMillis = now;
                break;
        }
    }
}
