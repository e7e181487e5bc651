package unnamed;

import java.io.IOException;

/** Writes the fields of value into context (an encoder context such as JsonStreamWriter). */
public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
