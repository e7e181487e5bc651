/*
 * Runs a TaskHolder's work at background thread priority. It marks the holder invoked first,
 * flushes pending Binder commands afterwards, and posts a null result whether the work succeeds or
 * throws.
 */
package unnamed;

import android.os.Binder;
import android.os.Process;

import java.util.concurrent.Callable;

public final class PriorityTask implements Callable {
    public final TaskHolder task;

    public PriorityTask(TaskHolder taskHolder) {
        this.task = taskHolder;
    }

    @Override
    public Object call() {
        TaskHolder taskHolder = this.task;
        taskHolder.invoked.set(true);
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            taskHolder.work.execute();
            Binder.flushPendingCommands();
        } catch (Throwable th) {
            try {
                // On failure the holder is marked cancelled before the throwable is rethrown, and
                // the finally block still posts the result.
                taskHolder.cancelled.set(true);
                throw th;
            } finally {
                taskHolder.postResult(null);
            }
        }
        taskHolder.postResult(null);
        return null;
    }
}
