package unnamed;

/**
 * A reference to a class, giving the Java class behind it.
 */
public interface ClassRef {
    Class getType();
}
