/*
 * Queues tasks from any thread and runs them in insertion order when flush is called.
 */
package unnamed;

import java.util.ArrayDeque;

/** Holds work queued until its host is ready; flush runs it in order. */
public final class PendingHost {
    public final Queue queue = new Queue();

    public static final class Queue {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        public synchronized void add(Runnable task) {
            tasks.add(task);
        }

        /**
         * Only the poll holds the lock, so a running task may add work that this same loop then
         * runs; flush returns once the queue is empty.
         */
        public void flush() {
            while (true) {
                Runnable task;
                synchronized (this) {
                    task = tasks.poll();
                }
                if (task == null) {
                    return;
                }
                task.run();
            }
        }
    }
}
