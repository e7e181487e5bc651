package unnamed;

/**
 * A property reference; invoke reads (or with a value, writes) the property of receiver.
 */
public interface KPropertyAccessor extends KCallable {
    Object invoke(Object receiver, Object value);
}
