package unnamed;

/**
 * Message text helpers.
 */
public abstract class Messages {
    /** prefix followed by the byte's value, as "not a directory separator: 58". */
    public static String describe(byte value, String prefix) {
        return prefix + value;
    }

    public static String concat(Object value, String prefix) {
        return prefix + value;
    }


    /** Message syntax as a code: "proto2" 0, "proto3" 1, anything else 2. */
    public static int syntaxCode(String syntax) {
        if ("proto2".equals(syntax)) {
            return 0;
        }
        return "proto3".equals(syntax) ? 1 : 2;
    }
}
