package unnamed;

import java.io.IOException;

/** Encodes an EventRecord the same way EventEncoder does. */
public final class EventRecordEncoder implements ObjectEncoder {
    public static final EventRecordEncoder INSTANCE = new EventRecordEncoder();

    @Override
    public void encode(Object value, Object context) throws IOException {
        EventEncoder.INSTANCE.encode(value, context);
    }
}
