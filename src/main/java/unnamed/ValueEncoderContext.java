/*
 * Receives named field values for encoding; each add returns the context so calls can be chained,
 * and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException;

    ValueEncoderContext addInt(FieldDescriptor fieldDescriptor, int i) throws IOException;

    ValueEncoderContext addLong(FieldDescriptor fieldDescriptor, long j) throws IOException;
}
