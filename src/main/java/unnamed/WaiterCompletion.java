/*
 * Completion handler tied to a PendingCall: when the watched job fails, it cancels that call with
 * a cause the call derives from the job. For a reusable call it first updates the
 * ReusableContinuation state by compare-and-swap, so a claimed continuation receives the cause
 * instead of being cancelled here.
 */
package unnamed;

import sun.misc.Unsafe;

public final class WaiterCompletion extends JobSupport {
    public final PendingCall owner;

    public WaiterCompletion(PendingCall cont) {
        this.owner = cont;
    }

    @Override
    public final boolean canComplete() {
        return true;
    }

    @Override
    public final void handleFailure(Throwable cause) {
        RequestQueue job = getJob();
        PendingCall cont = this.owner;
        // The cancellation cause comes from cont.cancellationCause(job), not from the cause
        // argument.
        Throwable wrapped = cont.cancellationCause(job);
        if (cont.isReusable()) {
            ReusableContinuation node = (ReusableContinuation) cont.delegate;
            long offset = ReusableContinuation.STATE_OFFSET;
            // Hand the cause to a claimed continuation, or clear its state and cancel now
            retry:
            while (true) {
                Object current = UnsafeHolder.UNSAFE.getObjectVolatile(node, offset);
                NamedSymbol claimed = ContinuationSymbols.CLAIMED;
                // A successful swap of CLAIMED for the cause hands the cause over and returns
                // without cancelling; if another thread changed the state first, the outer loop
                // reads it again.
                if (Helpers.areEqual(current, claimed)) {
                    Unsafe unsafe;
                    do {
                        unsafe = UnsafeHolder.UNSAFE;
                        if (unsafe.compareAndSwapObject(node, ReusableContinuation.STATE_OFFSET, claimed, wrapped)) {
                            return;
                        }
                    } while (unsafe.getObjectVolatile(node, offset) == claimed);
                    continue;
                }
                // A Throwable already stored is left in place, and the method returns without
                // cancelling.
                if (current instanceof Throwable) {
                    return;
                }
                Unsafe unsafe;
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    // Any other state is cleared to null, after which the call is cancelled below.
                    if (unsafe.compareAndSwapObject(node, ReusableContinuation.STATE_OFFSET, current, null)) {
                        break retry;
                    }
                } while (unsafe.getObjectVolatile(node, offset) == current);
            }
        }
        cont.cancel(wrapped);
        // Detaching applies only to calls that are not reusable.
        if (!cont.isReusable()) {
            cont.detachIfNotReusable();
        }
    }
}
