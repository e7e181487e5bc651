/*
 * Static helpers used by encoders and toString methods. Two methods hand annotation maps to
 * PropertyMaps; the rest build strings by plain concatenation, pad with zeros, or compare and hash
 * int codes.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Encoder annotation maps plus the small string builders used by toString methods. */
public final class EncoderMaps {
    private EncoderMaps() {
    }

    /**
     * Hands the type and annotation straight to PropertyMaps.of and returns its map unchanged.
     */
    public static HashMap singletonMap(Class<?> type, Object annotation) {
        return PropertyMaps.of(type, annotation);
    }

    public static Map copyOf(Map map) {
        return PropertyMaps.copyOf(map);
    }

    /** prefix followed by value. */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    /**
     * Gives the same result as prefixed: concat(5, "id=") returns "id=5".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String middle, String last) {
        return first + middle + last;
    }

    /** prefix, first, separator, second. */
    public static String joined(int first, int second, String prefix, String separator) {
        // For example, joined(3, 4, "(", ",") gives "(3,4", with no closing mark added.
        return prefix + first + separator + second;
    }

    public static String wrapped(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * Appends to the caller's builder, so the builder keeps the added text, and returns all of its
     * content, not just the appended part.
     */
    public static String join(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Zeros that pad a number to the width of a longer one. */
    public static String padding(int width) {
        // Returns the empty string when width is zero or negative; padding(3) gives "000".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < width; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

    public static boolean sameCode(int code, int other) {
        return code == other;
    }

    public static int codeHash(int code) {
        return Integer.hashCode(code);
    }
}
