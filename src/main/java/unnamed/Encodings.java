package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Encoding constants and argument checks of the message runtime.
 */
public abstract class Encodings {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
