package unnamed;

/**
 * A function of no argument.
 */
public interface ActionSupplier {
    Object invoke();
}
