package unnamed;

/**
 * Channel internals: FIRST_SEGMENT is the shared placeholder before any real segment, with
 * index -1 and no channel.
 */
public abstract class ChannelSupport {
    public static final SegmentNode FIRST_SEGMENT = new SegmentNode(-1L, null, null, 3);
}
