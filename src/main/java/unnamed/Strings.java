/*
 * Null-tolerant and concatenating string helpers built on plain String and StringBuilder.
 */
package unnamed;

/** Small string helpers. */
public final class Strings {
    private Strings() {
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String join(String a, String b, String c) {
        // A null a throws NullPointerException from the StringBuilder constructor, while a null b
        // or c is appended as "null".
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /** "API request failed (" + 404 + ")" style text. */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
