package unnamed;

import java.util.Collections;
import java.util.Map;

/** FieldDescriptor under the name its encoders use. */
public final class xj extends FieldDescriptor {
    public xj(String name, Map properties) {
        super(name, properties);
    }

    public static xj of(String name) {
        return new xj(name, Collections.emptyMap());
    }
}
