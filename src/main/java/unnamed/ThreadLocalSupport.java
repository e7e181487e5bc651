/*
 * Sets DEFAULT_VALUE to 0 when the class loads; the ThreadLocal and WeakHashMap built there are
 * not kept.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class ThreadLocalSupport {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
        new WeakHashMap<>(0);
    }
}
