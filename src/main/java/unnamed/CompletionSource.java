package unnamed;

/** Producer side of a PendingTask; a is the task it completes. The first completion wins. */
public class CompletionSource {
    public final PendingTask a = new PendingTask();

    public final Task2 getTask() {
        return a;
    }

    public final void setResult(Object result) {
        if (!a.trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final void setException(Exception exception) {
        if (!a.trySetException(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Sets the result unless the task has already completed. */
    public final boolean complete(Object result) {
        return a.trySetResult(result);
    }

    /** Same as complete. */
    public final boolean b(Object result) {
        return a.trySetResult(result);
    }

    public final boolean trySetException(Exception exception) {
        return a.trySetException(exception);
    }
}
