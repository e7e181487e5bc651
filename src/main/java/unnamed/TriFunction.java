package unnamed;

/**
 * A function of three arguments.
 */
public interface TriFunction {
    Object invoke(Object first, Object second, Object third);
}
