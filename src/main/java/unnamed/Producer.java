package unnamed;

/**
 * Supplies a value on request.
 */
public interface Producer {
    Object produce();
}
