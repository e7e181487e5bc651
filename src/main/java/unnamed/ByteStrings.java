package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * ByteString factories. NONE is the client setting for "no cookie store".
 */
public abstract class ByteStrings {
    public static final Object NONE = new Object() {
        @Override
        public String toString() {
            return "NoCookies";
        }
    };

    public static ByteString encode(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static ByteString fromString(String text) {
        return encode(text);
    }
}
