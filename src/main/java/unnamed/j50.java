package unnamed;

import java.io.IOException;

/** ObjectEncoder whose encode is named a. */
public interface j50 extends ObjectEncoder {
    void a(Object value, Object context) throws IOException;

    @Override
    default void encode(Object value, Object context) throws IOException {
        a(value, context);
    }
}
