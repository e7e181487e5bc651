/*
 * Writes an EventRecord into a ValueWriter under two named fields: the record's privacy context,
 * read after casting it to EventRecordValue, and the fixed origin IdOrigin.EVENT_OVERRIDE, which
 * does not depend on the record.
 */
package unnamed;

import java.io.IOException;

public final class EventEncoder implements Encoder {
    public static final EventEncoder INSTANCE = new EventEncoder();
    public static final FieldName PRIVACY_CONTEXT = FieldName.of("privacyContext");
    public static final FieldName PRODUCT_ID_ORIGIN = FieldName.of("productIdOrigin");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        EventRecord ev = (EventRecord) value;
        ValueWriter eventContext = (ValueWriter) context;
        eventContext.add(PRIVACY_CONTEXT, ((EventRecordValue) ev).privacyContext);
        eventContext.add(PRODUCT_ID_ORIGIN, IdOrigin.EVENT_OVERRIDE);
    }
}
