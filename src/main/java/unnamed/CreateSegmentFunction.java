/*
 * Function reference named createSegment that takes two arguments: its invoke builds a new
 * SegmentNode after a given one from a numeric id and the predecessor's channel.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends FunctionReferenceBase implements Block {

    public static final CreateSegmentFunction CREATE_SEGMENT;

    @Override
    public final Object invoke(Object id, Object prev)
    {
        long l = ((Number)id).longValue();
        SegmentNode previous = (SegmentNode)prev;
        SegmentNode first = ChannelSupport.FIRST_SEGMENT;
        // The predecessor must be non-null and must carry a channel, otherwise a
        // NullPointerException is thrown.
        return new SegmentNode(l, previous, Objects.requireNonNull(previous.channel), 0);
    }

    static 
    {
        CREATE_SEGMENT = new CreateSegmentFunction(2, ChannelSupport.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String descriptor, int flag)
    {
        super(arity, owner, name, descriptor, flag);
    }
}
