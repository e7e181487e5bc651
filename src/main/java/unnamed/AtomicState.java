/*
 * Holds one object reference that can be swapped atomically by a compare-and-set done through
 * sun.misc.Unsafe at the field's offset.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** A compare-and-set box; value is read with volatile semantics at valueOffset. */
public final class AtomicState {
    private static final Unsafe UNSAFE;
    public static final long valueOffset;

    static {
        try {
            // Unsafe is read from its private static field by reflection; any failure stops class
            // loading with ExceptionInInitializerError.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
            valueOffset = UNSAFE.objectFieldOffset(AtomicState.class.getDeclaredField("value"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public volatile Object value;

    public AtomicState(Object initial) {
        this.value = initial;
    }

    /**
     * Succeeds only while value is the very same reference as expected, compared by identity and
     * not by equals.
     */
    public boolean compareAndSet(Object expected, Object update) {
        return UNSAFE.compareAndSwapObject(this, valueOffset, expected, update);
    }
}
