/*
 * Joins a prefix and a long, e.g. concat("id", 42) gives "id42".
 */
package unnamed;

public abstract class Texts {
    public static String concat(String prefix, long value) {
        return prefix + value;
    }
}
