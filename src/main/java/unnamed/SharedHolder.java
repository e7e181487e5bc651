package unnamed;

/**
 * A value shared between threads through the volatile Utils.holder field.
 */
public final class SharedHolder {
    public volatile Object value;
}
