package unnamed;

/**
 * Undoes a registration, such as a completion handler attached to a job.
 */
public interface DisposableHandle {
    void dispose();
}
