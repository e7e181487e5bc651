/*
 * Static helpers that build the maps used for annotations.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Builds the annotation maps of FieldDescriptors. */
public final class PropertyMaps {
    private PropertyMaps() {
    }

    /**
     * A mutable single-entry map from type to annotation.
     */
    public static HashMap of(Class<?> type, Object annotation) {
        HashMap map = new HashMap();
        map.put(type, annotation);
        return map;
    }

    /**
     * Copies first, so later changes to map do not show in the result.
     */
    public static Map copyOf(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
