/*
 * Executor that posts each task to the main looper of the given context, through one handler made
 * at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks on the main thread of a context. */
public final class ContextExecutor implements Executor {
    public final Context context;
    public final int kind;
    private final Handler handler;

    public ContextExecutor(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void execute(Runnable task) {
        // post returns false when the looper is quitting; the task is then dropped, so the caller
        // gets a RejectedExecutionException instead.
        if (!handler.post(task)) {
            throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }
    }
}
