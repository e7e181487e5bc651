package unnamed;

/**
 * A function of two arguments, such as a fold step or a segment factory.
 */
public interface Block {
    Object invoke(Object first, Object second);

    /** Segment factories are called with the new segment's id and the previous segment. */
    default Object create(long id, Object previous) {
        return invoke(id, previous);
    }
}
