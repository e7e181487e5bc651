package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Names pool threads after name and marks them daemon when asked, so they never keep the process
 * alive on their own.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public WorkerThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
