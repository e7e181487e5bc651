/*
 * Tracks calls in flight and caps how many async calls run at once at maxRequests; direct calls
 * are only recorded, never limited. enqueue puts a call in readyCalls, and promote moves ready
 * calls into runningAsyncCalls while there is room, starting them on a thread pool created on
 * first need. When an async call finishes it is removed and promote runs again, so the freed slot
 * goes to the oldest waiting call. Queue changes happen under the dispatcher's monitor, but calls
 * are started outside it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the calls in flight: direct (execute) calls, and queued and running async calls, at most
 * maxRequests running at once. Lock the dispatcher to read the queues.
 */
public class CallDispatcher {
    public final int maxRequests;
    public final ArrayDeque<QueuedCall> readyCalls = new ArrayDeque<>();
    public final ArrayDeque<QueuedCall> runningAsyncCalls = new ArrayDeque<>();
    public final ArrayDeque<Call> runningDirectCalls = new ArrayDeque<>();
    /** The same queues under their other names. */
    public final ArrayDeque<QueuedCall> readyAsyncCalls = readyCalls;
    public final ArrayDeque<Call> runningSyncCalls = runningDirectCalls;
    private ExecutorService executor;

    public CallDispatcher(int maxRequests) {
        // Zero or a negative cap is refused, since promote would then never start a queued call.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
    }

    public final synchronized void executed(Call call) {
        runningDirectCalls.add(call);
    }

    public final synchronized void finished(Call call) {
        runningDirectCalls.remove(call);
    }

    public final void enqueue(QueuedCall call) {
        synchronized (this) {
            readyCalls.add(call);
        }
        promote();
    }

    final void finished(QueuedCall call) {
        synchronized (this) {
            runningAsyncCalls.remove(call);
        }
        promote();
    }

    /**
     * Collects the calls to start under the lock and hands them to the executor after releasing
     * it. With maxRequests 2, one call running and three ready, one call is moved and two stay
     * ready. The loop polls from the head, so ready calls start in the order they were enqueued.
     */
    private void promote() {
        java.util.ArrayList<QueuedCall> start = new java.util.ArrayList<>();
        synchronized (this) {
            while (!readyCalls.isEmpty() && runningAsyncCalls.size() < maxRequests) {
                QueuedCall next = readyCalls.poll();
                runningAsyncCalls.add(next);
                start.add(next);
            }
            if (!start.isEmpty() && executor == null) {
                // Core size 0 with a SynchronousQueue gives each submitted call a thread at once,
                // reusing an idle one or making a new one, and idle threads end after 60 seconds.
                // The cap on running calls comes from the dispatcher, not from the pool.
                executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), new SimpleThreadFactory(2));
            }
        }
        for (QueuedCall call : start) {
            executor.execute(call);
        }
    }

    /**
     * Includes direct calls, although maxRequests only limits the async ones.
     */
    public final synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningDirectCalls.size();
    }
}
