package unnamed;

import java.io.IOException;

/** Encoder context whose add is named a. */
public interface k50 extends ValueEncoderContext {
    default k50 a(FieldDescriptor descriptor, Object value) throws IOException {
        add(descriptor, value);
        return this;
    }
}
