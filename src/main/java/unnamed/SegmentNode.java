package unnamed;

/**
 * One segment of a channel's linked list of cell blocks, numbered by index. A segment whose cells
 * are all cleaned (and which is not the tail) counts as removed and is unlinked, so walks skip it.
 */
public class SegmentNode {
    public static final int SEGMENT_SIZE = 32;

    public final long index;
    public final Object channel;
    /** Successor segment, or the list's closed marker; read and CAS'd at SegmentOffsets.next. */
    public volatile Object next$volatile;
    public volatile SegmentNode prev;
    /** Cleaned cells, plus SEGMENT_SIZE + 1 per pointer (waiter or index) still referring here. */
    public volatile int cleanedAndPointers;

    public SegmentNode(long index, SegmentNode prev, Object channel, int pointers) {
        this.index = index;
        this.prev = prev;
        this.channel = channel;
        this.cleanedAndPointers = pointers * (SEGMENT_SIZE + 1);
    }

    public final SegmentNode getNext() {
        Object next = next$volatile;
        return next instanceof SegmentNode ? (SegmentNode) next : null;
    }

    public final boolean isTail() {
        return getNext() == null;
    }

    public boolean isRemoved() {
        return cleanedAndPointers == SEGMENT_SIZE && !isTail();
    }

    /** Marks one cell cleaned; the segment is unlinked once every cell is. */
    public synchronized void onSlotCleaned() {
        cleanedAndPointers++;
        if (cleanedAndPointers == SEGMENT_SIZE) {
            remove();
        }
    }

    /** Unlinks this segment, joining its closest live neighbours; the tail is never unlinked. */
    public void remove() {
        while (true) {
            SegmentNode next = getNext();
            if (next == null) {
                return;
            }
            SegmentNode left = prev;
            while (left != null && left.isRemoved()) {
                left = left.prev;
            }
            SegmentNode right = next;
            while (right.isRemoved() && right.getNext() != null) {
                right = right.getNext();
            }
            right.prev = left;
            if (left != null) {
                left.next$volatile = right;
            }
            if (right.isRemoved() && !right.isTail()) {
                continue;
            }
            if (left == null || !left.isRemoved()) {
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Segment[" + index + "]";
    }
}
