/*
 * Thread factory that picks a thread name by kind and marks each thread as a daemon, so these
 * threads never keep the JVM from exiting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedDaemonThreadFactory(int n) {
        this.kind = n;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int n = this.kind;
        // This name is used for any kind outside 0 to 3, including negative values.
        String string2 = "acme-read-cancel";
        switch (n) {
            default: {
                Thread thread = new Thread(runnable, string2);
                // Daemon status is set before the thread is returned, because it cannot be changed
                // once the thread has started.
                thread.setDaemon(true);
                return thread;
            }
            case 3: {
                string2 = "acme-image-cancel";
                Thread thread = new Thread(runnable, string2);
                thread.setDaemon(true);
                return thread;
            }
            case 2: {
                string2 = "acme-notifications";
                Thread thread = new Thread(runnable, string2);
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                string2 = "acme-http-cleanup";
                Thread thread = new Thread(runnable, string2);
                thread.setDaemon(true);
                return thread;
            }
            // Kind 0 leaves the switch and gets the analytics name below.
            case 0: 
        }
        string2 = "acme-analytics";
        Thread thread = new Thread(runnable, string2);
        thread.setDaemon(true);
        return thread;
    }
}
