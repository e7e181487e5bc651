package unnamed;

import java.util.concurrent.Executor;

/** A credential result listener together with the executor its calls must run on. */
public final class ExecutorBoundListener {
    public final Executor executor;
    public final ResultCallback listener;

    public ExecutorBoundListener(Executor executor, ResultCallback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public Executor executor() {
        return executor;
    }
}
