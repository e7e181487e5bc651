package unnamed;

/**
 * Field offset of SegmentNode's next link, for volatile reads and CAS through Unsafe.
 */
public abstract class SegmentOffsets {
    public static final long next;

    static {
        try {
            next = UnsafeHolder.UNSAFE.objectFieldOffset(SegmentNode.class.getDeclaredField("next$volatile"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
