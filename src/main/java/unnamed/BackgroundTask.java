/*
 * Cancels HTTP calls on a worker thread. Kind 4 cancels every running and waiting call of an
 * ApiClient's dispatcher, and any other kind cancels each call in a given list.
 */
package unnamed;

import java.util.List;

/**
 * Work ApiClient hands its executor. Kind 5 cancels the calls in owner (a list); kind 4, after
 * ApiClient.cancel, cancels whatever its client still runs.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;

    public BackgroundTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                CallDispatcher dispatcher = ((ApiClient) owner).httpClient.dispatcher;
                Object[] direct;
                Object[] queued;
                // Both lists are copied under the dispatcher's lock and cancelled only after the
                // lock is released, so no cancel runs while the lock is held and later changes to
                // the lists cannot disturb the loops.
                synchronized (dispatcher) {
                    direct = dispatcher.runningDirectCalls.toArray();
                    queued = dispatcher.readyCalls.toArray();
                }
                for (Object call : direct) {
                    ((Call) call).cancel();
                }
                // Waiting entries are wrappers, so the call inside each one is cancelled.
                for (Object call : queued) {
                    ((QueuedCall) call).call.cancel();
                }
                return;
            }
            default:
                for (Object call : (List) owner) {
                    ((Call) call).cancel();
                }
        }
    }
}
