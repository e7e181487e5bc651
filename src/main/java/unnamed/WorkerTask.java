package unnamed;

/**
 * Worker of a LimitedDispatcher: runs tasks from its queue one after another. After every 16 tasks
 * it hands its slot back to the wrapped dispatcher (re-dispatching itself) so other work gets a
 * turn. A failing task is reported to the thread's handler and the worker goes on.
 */
public final class WorkerTask implements Runnable {
    public final LimitedDispatcher owner;
    public Runnable currentTask;
    public final int kind;
    public final boolean fair;

    public WorkerTask(LimitedDispatcher owner, Runnable task, int kind, boolean fair) {
        this.owner = owner;
        this.currentTask = task;
        this.kind = kind;
        this.fair = fair;
    }

    @Override
    public void run() {
        int fairnessCounter = 0;
        while (true) {
            try {
                currentTask.run();
            } catch (Throwable failure) {
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
            }
            Runnable next = owner.takeNextTask();
            if (next == null) {
                return;
            }
            currentTask = next;
            if (++fairnessCounter >= 16 && owner.dispatcher.isDispatchNeeded(owner)) {
                owner.dispatcher.dispatch(owner, this);
                return;
            }
        }
    }
}
