package unnamed;

/**
 * Roles around a finished Task2: continue from it (handleError), be told it finished
 * (onFinished), or run a store transaction (drainEvents). Implementers serve one or more.
 */
public interface ResultConsumer {
    default Object handleError(Task2 task) {
        return task;
    }

    default void onFinished(Task2 task) {
    }

    default Object drainEvents() {
        throw new UnsupportedOperationException(getClass().getName() + " has no events to drain");
    }
}
