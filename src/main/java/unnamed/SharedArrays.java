/*
 * Holds one shared zero-length Object array for reuse.
 */
package unnamed;

/** Shared empty array. */
public final class SharedArrays {
    public static final Object[] entries = new Object[0];

    private SharedArrays() {
    }
}
