package unnamed;

/**
 * Something suspended in a cell of a channel segment; onEvent tells it which segment and cell,
 * so it can clean the cell when it is cancelled.
 */
public interface SegmentWaiter {
    void onEvent(SegmentNode segment, int index);
}
