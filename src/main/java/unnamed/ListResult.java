package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One page of a paged list: its rows, the cursor of the next page and whether one exists. */
public final class ListResult {
    public final List items;
    public final String nextCursor;
    public final boolean canLoadMore;

    public ListResult(List items, String nextCursor, boolean canLoadMore) {
        this.items = items;
        this.nextCursor = nextCursor;
        this.canLoadMore = canLoadMore;
    }

    /**
     * Reads the API envelope: rows from the "data" array (non-object entries are skipped) and
     * "pagination" {hasMore, nextBeforeId}. A next page needs both hasMore and a cursor.
     */
    public static ListResult parse(JSONObject json) {
        ArrayList items = new ArrayList();
        JSONArray data = json == null ? null : json.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) items.add(item);
            }
        }
        JSONObject pagination = json == null ? null : json.optJSONObject("pagination");
        String next = null;
        boolean hasMore = false;
        if (pagination != null) {
            Object cursor = pagination.opt("nextBeforeId");
            next = cursor == null || cursor == JSONObject.NULL ? null : String.valueOf(cursor);
            hasMore = pagination.optBoolean("hasMore") && next != null && !next.isEmpty();
        }
        return new ListResult(items, hasMore ? next : null, hasMore);
    }
}
