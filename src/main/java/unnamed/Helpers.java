package unnamed;

/**
 * Header field checks, and small shared helpers.
 */
public abstract class Helpers {
    /** A header name is a non-empty run of visible ASCII characters other than ':'. */
    public static void checkHeaderName(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= 127 || c == ':') {
                throw new IllegalArgumentException("Unexpected char 0x" + Integer.toHexString(c) + " at " + i + " in header name: " + name);
            }
        }
    }

    /** A header value holds tabs and printable characters only, so it cannot break the header block. */
    public static void checkHeaderValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c == 127)) {
                throw new IllegalArgumentException("Unexpected char 0x" + Integer.toHexString(c) + " at " + i + " in " + name + " value");
            }
        }
    }

    public static void addHeader(HeadersBuilder headers, String name, String value) {
        headers.add(name, value);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }


    /** Context of a new coroutine: the parent context with added on top. */
    public static Transformer newContext(Transformer parent, Transformer added, boolean isNewCoroutine) {
        return parent.combine(added);
    }
}
