/*
 * One shared instance writes each ConfigOwner's storageMetrics value under a single field
 * descriptor built once when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

/** Writes the storage metrics of a ConfigOwner under the "storageMetrics" field. */
public final class StorageMetricsEncoder implements ObjectEncoder {
    public static final StorageMetricsEncoder INSTANCE;
    public static final FieldDescriptor STORAGE_METRICS_DESCRIPTOR;

    @Override
    public final void encode(final Object value, final Object encoderContext) throws IOException {
        final ConfigOwner configOwner = (ConfigOwner) value;
        ((ValueEncoderContext) encoderContext).add(STORAGE_METRICS_DESCRIPTOR, configOwner.storageMetrics);
    }

    static {
        INSTANCE = new StorageMetricsEncoder();
        // The descriptor carries one ProtoAnnotation property made by AnnotationFactory(1), and a
        // copy of that property map is what it keeps.
        final HashMap properties = EncoderMaps.singletonMap(ProtoAnnotation.class, new AnnotationFactory(1));
        STORAGE_METRICS_DESCRIPTOR = new FieldDescriptor("storageMetrics", EncoderMaps.copyOf(properties));
    }
}
