/*
 * Lazily memoizes a ValueProvider with double-checked locking: the first get calls source once,
 * and every later call returns the cached value.
 */
package unnamed;

/** Wraps a provider so that its value is made once and then shared. */
public final class SingletonProvider implements ValueProvider {
    private final ValueProvider source;
    private volatile boolean done;
    private Object value;

    private SingletonProvider(ValueProvider source) {
        this.source = source;
    }

    public static ValueProvider wrap(ValueProvider source) {
        // A provider that is already a SingletonProvider or DefaultState is returned as is, so
        // wrapping twice adds no layer.
        if (source instanceof SingletonProvider || source instanceof DefaultState) {
            return source;
        }
        return new SingletonProvider(source);
    }

    @Override
    public Object get() {
        if (!done) {
            synchronized (this) {
                if (!done) {
                    value = source.get();
                    // done is volatile and written after value, so a thread that reads done as
                    // true also sees value.
                    done = true;
                }
            }
        }
        return value;
    }
}
