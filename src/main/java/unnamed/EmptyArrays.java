package unnamed;

/**
 * Shared zero-length arrays for empty containers.
 */
public abstract class EmptyArrays {
    public static final int[] INTS = new int[0];
    public static final long[] LONGS = new long[0];
    public static final Object[] OBJECTS = new Object[0];
}
