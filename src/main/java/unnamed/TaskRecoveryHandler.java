package unnamed;

/** Given a finished installation task: retries it when it failed on an id conflict, else returns it. */
public interface TaskRecoveryHandler {
    Object retryOnFidConflict(Task2 task);
}
