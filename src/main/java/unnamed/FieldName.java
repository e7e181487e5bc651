package unnamed;

import java.util.Collections;
import java.util.Map;

/** FieldDescriptor under the name its encoders use. */
public final class FieldName extends FieldDescriptor {
    public FieldName(String name, Map properties) {
        super(name, properties);
    }

    public static FieldName of(String name) {
        return new FieldName(name, Collections.emptyMap());
    }
}
