package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/** Background work with flags for "started" and "cancelled"; its result is posted to the main thread. */
public final class TaskHolder {
    public final AtomicBoolean invoked = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Work work;
    public final ResultCallback3 onDone;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskHolder(Work work, ResultCallback3 onDone) {
        this.work = work;
        this.onDone = onDone;
    }

    public void postResult(Object result) {
        if (onDone != null) {
            mainHandler.post(() -> onDone.onSuccess(cancelled.get() ? null : result));
        }
    }

    /** The work itself. */
    public interface Work {
        void execute();
    }
}
