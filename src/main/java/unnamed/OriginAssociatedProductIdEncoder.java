/*
 * Writes a product message's originAssociatedProductId into an encoding context under one fixed
 * field key, through a shared stateless instance.
 */
package unnamed;

import java.io.IOException;

public final class OriginAssociatedProductIdEncoder implements PropertyEncoder {
    public static final OriginAssociatedProductIdEncoder INSTANCE = new OriginAssociatedProductIdEncoder();
    public static final FieldKey originAssociatedProductIdKey = FieldKey.of("originAssociatedProductId");

    /**
     * value must be a ProductMessage that is also an ExternalPRequestContext, and context an
     * EncodingContext, or the casts throw ClassCastException.
     */
    @Override
    public final void encode(Object value, Object context) throws IOException {
        ((EncodingContext) context).add(originAssociatedProductIdKey, ((ExternalPRequestContext) ((ProductMessage) value)).originAssociatedProductId);
    }
}
