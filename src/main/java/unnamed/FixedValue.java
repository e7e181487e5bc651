/*
 * A ComponentProvider whose get returns the one value it was built with, on every call.
 */
package unnamed;

/** Provider of one fixed value. */
public final class FixedValue implements ComponentProvider {
    public final Object value;

    public FixedValue(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
