package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One frame of the native navigation stack: a sanitized in-app route with the quantity, scroll
 * position and selection to restore when the frame is shown again.
 */
public final class NavEntry {
    public final String route;
    /** Same as route; the history code reads it under this name. */
    public final String url;
    public final int quantity;
    /** Same as quantity. */
    public final int kind;
    public final int scroll;
    /** Same as scroll. */
    public final int scrollY;
    public final String selection;
    /** Same as selection. */
    public final String title;

    private NavEntry(int quantity, int scroll, String route, String selection) {
        this.route = route;
        this.url = route;
        this.quantity = quantity;
        this.kind = quantity;
        this.scroll = scroll;
        this.scrollY = scroll;
        this.selection = selection;
        this.title = selection;
    }

    /**
     * Builds a frame for the route after it passes AppShellController.sanitizeUrl, which may
     * rewrite it. Returns null for a route that is rejected. A negative scroll becomes 0 and a
     * null selection "".
     */
    public static NavEntry create(int quantity, int scroll, String route, String selection) {
        String clean = AppShellController.sanitizeUrl(0, route);
        if (clean == null) return null;
        return new NavEntry(Math.max(1, quantity), Math.max(0, scroll), clean,
                selection == null ? "" : selection);
    }

    public String route() {
        return route;
    }

    /** Two frames with the same key stand for the same screen. */
    public String key() {
        return route;
    }

    public String identity() {
        return key();
    }

    /** The frame as saved in the instance state: exactly route, quantity, scroll and selection. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("route", route).put("quantity", quantity)
                .put("scroll", scroll).put("selection", selection);
    }
}
