/*
 * Immutable key wrapping a string that must not be null; equality and hash come from the string
 * alone, so keys with equal text are interchangeable in maps.
 */
package unnamed;

public final class StringKey {
    public final String value;

    public StringKey(String value) {
        value.getClass();
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StringKey
                && Equality.areEqual(value, ((StringKey) obj).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value;
    }
}
