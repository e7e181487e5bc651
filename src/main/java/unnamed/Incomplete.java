package unnamed;

/**
 * A job state that is not final yet; getNodeList gives its handlers, if any are registered.
 */
public interface Incomplete {
    boolean isActive();

    LinkedListHead getNodeList();
}
