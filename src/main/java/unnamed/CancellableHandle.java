package unnamed;

/**
 * A waiter that can be cancelled; true when this call cancelled it.
 */
public interface CancellableHandle {
    boolean cancel(Throwable cause);
}
