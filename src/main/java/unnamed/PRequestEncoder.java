/*
 * Encodes a PRequest as a single field named "prequest", read through its ExternalPrivacyContext
 * form; INSTANCE is the shared encoder.
 */
package unnamed;

import java.io.IOException;

public final class PRequestEncoder implements ObjectEncoder {

    public static final PRequestEncoder INSTANCE = new PRequestEncoder();

    public static final FieldDescriptor PRODUCT_KEY = FieldDescriptor.of("prequest");

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        PRequest pRequest = (PRequest) obj;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) obj2;
        // Every PRequest passed in must be an ExternalPrivacyContext for this cast to succeed.
        valueEncoderContext.add(PRODUCT_KEY, ((ExternalPrivacyContext) pRequest).prequest);
    }
}
