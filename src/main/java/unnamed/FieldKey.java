package unnamed;

import java.util.Collections;
import java.util.Map;

/** FieldDescriptor under the name its encoders use. */
public final class FieldKey extends FieldDescriptor {
    public FieldKey(String name, Map properties) {
        super(name, properties);
    }

    public static FieldKey of(String name) {
        return new FieldKey(name, Collections.emptyMap());
    }
}
