package unnamed;

import java.util.concurrent.Executor;

/** Executor that runs each task at once on the calling thread. */
public final class NoOpCompletion implements Executor {
    public static final NoOpCompletion INSTANCE = new NoOpCompletion();

    private NoOpCompletion() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
