package unnamed;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks one message, or all of them, read for the user who asked. The request runs on the page's
 * executor; the outcome is applied on the page's handler. A failure goes to MessageReadTask kind 0,
 * which shows the error only while that user is still signed in.
 */
public final class MarkReadTask implements Runnable {
    public final MenuPageView owner;
    public final boolean markAll;
    public final String messageId;
    public final String userId;
    /** False for the network part, true for applying a success on the main thread. */
    public final boolean applying;

    public MarkReadTask(MenuPageView owner, boolean markAll, String messageId, String userId) {
        this(owner, markAll, messageId, userId, false);
    }

    private MarkReadTask(MenuPageView owner, boolean markAll, String messageId, String userId, boolean applying) {
        this.owner = owner;
        this.markAll = markAll;
        this.messageId = messageId;
        this.userId = userId;
        this.applying = applying;
    }

    @Override
    public final void run() {
        if (applying) {
            apply();
            return;
        }
        boolean ok = false;
        try {
            JSONObject body = new JSONObject();
            String path;
            if (markAll) {
                path = "/api/v1/notifications";
                body.put("action", "read_all");
            } else {
                path = "/api/v1/notifications/" + messageId;
                body.put("action", "read");
            }
            // requestChecked refuses (null) when the signed-in account is no longer this user's.
            ApiResponse response = owner.apiClient.requestChecked("PUT", path, body, null, userId);
            ok = response != null && response.isSuccessful();
        } catch (Exception e) {
            ok = false;
        }
        owner.handler.post(ok ? new MarkReadTask(owner, markAll, messageId, userId, true) : new MessageReadTask(owner, userId, 0));
    }

    /** Sets read_at on the cached rows (all of them for mark-all) and drops them from the unread tab. */
    private void apply() {
        MenuPageView page = owner;
        page.markAllInFlight = false;
        if (page.detached || !userId.equals(page.currentUserId)) {
            page.updateViews();
            return;
        }
        String readAt = Instant.now().toString();
        HashMap pages = (HashMap) page.menuCache.handler;
        for (Iterator it = pages.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ListResult result = (ListResult) entry.getValue();
            boolean unreadTab = "unread".equals(entry.getKey());
            ArrayList items = new ArrayList();
            for (Object o : result.items) {
                JSONObject item = (JSONObject) o;
                if (item.isNull("read_at") && (markAll || messageId.equals(item.optString("id")))) {
                    if (unreadTab) continue;
                    try {
                        item = new JSONObject(item.toString()).put("read_at", readAt);
                    } catch (JSONException e) {
                        // the row stays as it was
                    }
                }
                items.add(item);
            }
            // Mark-all empties the unread tab: it has nothing more to load.
            boolean emptied = markAll && unreadTab;
            entry.setValue(new ListResult(items, emptied ? null : result.nextCursor, !emptied && result.canLoadMore));
        }
        page.updateViews();
    }
}
