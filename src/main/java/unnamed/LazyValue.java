package unnamed;

/**
 * A value computed by initializer on first use, once, even when several threads ask at the same
 * time. A failing initializer is tried again on the next call.
 */
public final class LazyValue {
    private static final Object UNSET = new NamedSymbol(0, "UNINITIALIZED_VALUE");

    private ActionSupplier initializer;
    private volatile Object value = UNSET;

    public LazyValue(ActionSupplier initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        Object current = value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (value == UNSET) {
                value = initializer.invoke();
                initializer = null;
            }
            return value;
        }
    }

    public boolean isInitialized() {
        return value != UNSET;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(value) : "Lazy value not initialized yet.";
    }
}
