/*
 * A static, lock-guarded stack of spare Segment objects linked through their next field: take pops
 * the head, or makes a new Segment when the stack is empty, and recycle pushes an unlinked,
 * unshared segment back with pos and limit reset to zero.
 */
package unnamed;

/**
 * Keeps up to 64 KiB of unused segments for reuse.
 */
public abstract class SegmentPool {
    public static final long MAX_SIZE = 65536;
    private static Segment next;
    private static long byteCount;

    public static synchronized Segment take() {
        Segment result = next;
        if (result == null) {
            return new Segment();
        }
        next = result.next;
        result.next = null;
        byteCount -= Segment.SIZE;
        return result;
    }

    public static void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("segment is still linked");
        }
        if (segment.shared) {
            return;
        }
        synchronized (SegmentPool.class) {
            // Each pooled segment counts Segment.SIZE bytes, so at most MAX_SIZE / Segment.SIZE
            // segments are kept and any segment past that is simply dropped.
            if (byteCount + Segment.SIZE > MAX_SIZE) {
                return;
            }
            byteCount += Segment.SIZE;
            segment.next = next;
            segment.pos = 0;
            segment.limit = 0;
            next = segment;
        }
    }
}
