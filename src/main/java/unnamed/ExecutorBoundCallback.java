package unnamed;

import java.util.concurrent.Executor;

/** A credential callback together with the executor its calls must run on. */
public final class ExecutorBoundCallback {
    public final Executor executor;
    public final ResultCallback4 callback;

    public ExecutorBoundCallback(Executor executor, ResultCallback4 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public Executor executor() {
        return executor;
    }
}
