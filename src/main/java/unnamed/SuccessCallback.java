package unnamed;

import java.util.concurrent.Executor;

/** Runs a task continuation right away on the thread that completed the task. */
public final class SuccessCallback implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
