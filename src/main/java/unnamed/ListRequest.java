package unnamed;

/**
 * One paged list read: the tab, the cursor of the page asked for (null for the first page), and
 * the user and cache generation it was started for. cancelled is set once the request is answered
 * or superseded; a cancelled request must not change the cache.
 */
public final class ListRequest {
    public final String tab;
    public final String cursor;
    public final String userId;
    /** The user the request was made for, compared with the cache owner. */
    public final String sessionKey;
    public final int generation;
    public volatile boolean cancelled;

    public ListRequest(String tab, String cursor, String userId, int generation) {
        this.tab = tab;
        this.cursor = cursor;
        this.userId = userId;
        this.sessionKey = userId;
        this.generation = generation;
    }
}
