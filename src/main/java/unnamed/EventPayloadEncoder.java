/*
 * Writes an EventPayload2 as a single field "events" holding its list. The context is cast to
 * ValueEncoderContext, and add does the work.
 */
package unnamed;

import java.io.IOException;

/** Encodes an EventPayload2 as its event list. */
public final class EventPayloadEncoder implements ObjectEncoder {
    public static final EventPayloadEncoder INSTANCE = new EventPayloadEncoder();
    public static final FieldDescriptor EVENTS = FieldDescriptor.of("events");

    @Override
    public void encode(Object value, Object context) throws IOException {
        ((ValueEncoderContext) context).add(EVENTS, ((EventPayload2) value).events);
    }
}
