package unnamed;

/**
 * Where a list was scrolled when a reload started: the id and index of the first visible item,
 * its pixel offset from the top, and the page's scroll request count at that moment. A restore is
 * dropped once requestCount no longer matches, as the user has scrolled since.
 */
public final class ScrollAnchor {
    public final String itemId;
    public final int index;
    public final int offset;
    public final int requestCount;

    public ScrollAnchor(String itemId, int index, int offset, int requestCount) {
        this.itemId = itemId;
        this.index = index;
        this.offset = offset;
        this.requestCount = requestCount;
    }
}
