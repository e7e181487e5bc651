package unnamed;

/**
 * A function of one argument.
 */
public interface ActionCallback {
    Object apply(Object arg);

    /** Same as apply, for callers that only hand a value over. */
    default void handle(Object arg) {
        apply(arg);
    }
}
