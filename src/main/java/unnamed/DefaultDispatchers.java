/*
 * Gives the app a shared background dispatcher: DEFAULT wraps a fixed pool of daemon worker
 * threads, and each dispatched block goes straight to that pool.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DEFAULT runs tasks on a shared pool of daemon threads, one per processor (at least two).
 */
public abstract class DefaultDispatchers {
    /**
     * Pool size is the processor count with a floor of two: one processor gives 2 threads, eight
     * processors give 8.
     */
    public static final CoroutineDispatcher DEFAULT = new PoolDispatcher(
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()),
                    new WorkerThreadFactory("DefaultDispatcher-worker", true)));

    static final class PoolDispatcher extends CoroutineDispatcher {
        private final ExecutorService pool;

        PoolDispatcher(ExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public void dispatch(Transformer context, Runnable block) {
            pool.execute(block);
        }

        @Override
        public String toString() {
            return "Dispatchers.Default";
        }
    }
}
