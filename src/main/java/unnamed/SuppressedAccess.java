package unnamed;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up by reflection, or null where it does not exist.
 */
public abstract class SuppressedAccess {
    public static final Method addSuppressedMethod;

    static {
        Method method;
        try {
            method = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        addSuppressedMethod = method;
    }
}
