package unnamed;

/** Holds one value; ViewUtils.unwrapValue returns the value held instead of the box. */
public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
