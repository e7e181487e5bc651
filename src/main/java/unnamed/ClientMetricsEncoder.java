/*
 * Encodes a ConfigBundle into a ValueEncoderContext as four named fields. The static block builds
 * each FieldDescriptor once, pairing a field name with a map keyed by ProtoAnnotation whose
 * factory is numbered 1 to 4 in field order. encode then adds the bundle's four values in that
 * same order through the shared INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ObjectEncoder {
    public static final ClientMetricsEncoder INSTANCE;
    
    public static final FieldDescriptor WINDOW_DESCRIPTOR;
    
    public static final FieldDescriptor LOG_SOURCE_METRICS_DESCRIPTOR;
    
    public static final FieldDescriptor GLOBAL_METRICS_DESCRIPTOR;
    
    public static final FieldDescriptor APP_NAMESPACE_DESCRIPTOR;
    
    static {
        INSTANCE = new ClientMetricsEncoder();
        
        // The encoderMap variable is reassigned for each field, and each descriptor is built from
        // PropertyMaps.copyOf of the current map.
        HashMap encoderMap = PropertyMaps.of(ProtoAnnotation.class, new AnnotationFactory(1));
        WINDOW_DESCRIPTOR = new FieldDescriptor("window", PropertyMaps.copyOf(encoderMap));
        
        encoderMap = PropertyMaps.of(ProtoAnnotation.class, new AnnotationFactory(2));
        LOG_SOURCE_METRICS_DESCRIPTOR = new FieldDescriptor("logSourceMetrics", PropertyMaps.copyOf(encoderMap));
        
        encoderMap = PropertyMaps.of(ProtoAnnotation.class, new AnnotationFactory(3));
        GLOBAL_METRICS_DESCRIPTOR = new FieldDescriptor("globalMetrics", PropertyMaps.copyOf(encoderMap));
        
        encoderMap = PropertyMaps.of(ProtoAnnotation.class, new AnnotationFactory(4));
        APP_NAMESPACE_DESCRIPTOR = new FieldDescriptor("appNamespace", PropertyMaps.copyOf(encoderMap));
    }
    
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast, so an object that is not a ConfigBundle or a context that is
        // not a ValueEncoderContext throws ClassCastException.
        ConfigBundle bundle = (ConfigBundle) obj;
        ValueEncoderContext encoderContext = (ValueEncoderContext) obj2;
        // Output names differ from the bundle fields: config goes out as window, entries as
        // logSourceMetrics, owner as globalMetrics and tag as appNamespace.
        encoderContext.add(WINDOW_DESCRIPTOR, bundle.config);
        encoderContext.add(LOG_SOURCE_METRICS_DESCRIPTOR, bundle.entries);
        encoderContext.add(GLOBAL_METRICS_DESCRIPTOR, bundle.owner);
        encoderContext.add(APP_NAMESPACE_DESCRIPTOR, bundle.tag);
    }
}
