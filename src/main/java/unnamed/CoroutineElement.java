package unnamed;

/**
 * A two-argument step, such as the action a collector runs for each value (called with the
 * continuation and the value).
 */
public interface CoroutineElement {
    Object apply(Object first, Object second);
}
