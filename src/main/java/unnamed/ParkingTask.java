/*
 * Completes a coroutine on behalf of a thread that may be parked waiting for it.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class ParkingTask extends AbstractCoroutine {
    public final Thread waiter;
    public final EventQueueLoop completion;

    public ParkingTask(Transformer transformer, Thread thread, EventQueueLoop completion) {
        super(transformer, true);
        this.waiter = thread;
        this.completion = completion;
    }

    @Override
    public final void onComplete(Object value) {
        // When completion runs on the waiting thread itself, that thread is running and not
        // parked, so the unpark is skipped. On any other thread it wakes the waiter.
        if (!Equality.areEqual(Thread.currentThread(), this.waiter)) {
            LockSupport.unpark(waiter);
        }
    }
}
