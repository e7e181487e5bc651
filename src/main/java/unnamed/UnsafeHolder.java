package unnamed;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * The shared sun.misc.Unsafe instance for lock-free field updates (both spellings point to it).
 */
public abstract class UnsafeHolder {
    public static final Unsafe UNSAFE;
    public static final Unsafe unsafe;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
        unsafe = UNSAFE;
    }
}
