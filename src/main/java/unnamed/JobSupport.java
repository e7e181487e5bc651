/*
 * A node that can stand as a job's whole state or sit in a job's lock-free node list, and removes
 * itself when disposed. dispose rereads the job's state in a loop. If the state is this node, it
 * compare-and-swaps the state to the shared empty active value. If the state holds a node list, it
 * marks this node removed by swapping its next link for a RemovedItem wrapping the successor. The
 * job field must be set before dispose, getParent or toString run, because getJob throws when it
 * is null.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class JobSupport extends CodedError implements DisposableHandle, Incomplete {
    public RequestQueue job;

    @Override
    public final ActiveState getNodeList() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void dispose() {
        RequestQueue job = getJob();
        while (true) {
            Object state = job.getState();
            if (!(state instanceof JobSupport)) {
                if (state instanceof Incomplete && ((Incomplete) state).getNodeList() != null) {
                    // Unlink this node from the job's node list
                    while (true) {
                        Object next = getNext();
                        // A RemovedItem in the next link means this node is already marked, so a
                        // repeated dispose returns without change; a link back to this node also
                        // ends the call.
                        if (next instanceof RemovedItem) {
                            return;
                        }
                        if (next == this) {
                            return;
                        }
                        CodedError node = (CodedError) next;
                        Unsafe unsafe = UnsafeHolder.unsafe;
                        // The successor's RemovedItem is kept in a field of that successor,
                        // created on first need and reused after that.
                        RemovedItem removed = (RemovedItem) unsafe.getObjectVolatile(node, CodedError.REMOVED_REF_OFFSET);
                        if (removed == null) {
                            removed = new RemovedItem(node);
                            unsafe.putObjectVolatile(node, CodedError.REMOVED_REF_OFFSET, removed);
                        }
                        do {
                            // Only the thread whose swap of this node's next link succeeds calls
                            // finishRemoval on the successor.
                            if (UnsafeHolder.unsafe.compareAndSwapObject(this, CodedError.NEXT_OFFSET, next, removed)) {
                                node.finishRemoval();
                                return;
                            }
                        } while (UnsafeHolder.unsafe.getObjectVolatile(this, CodedError.NEXT_OFFSET) == next);
                    }
                }
                return;
            }
            // A different JobSupport as the state means this node is not the job's state, so
            // nothing is done.
            if (state != this) {
                return;
            }

            // This node is the job's only state: reset it to the empty active state
            EmptyState trueValue = ViewUtils.trueValue;
            do {
                if (UnsafeHolder.unsafe.compareAndSwapObject(job, RequestQueue.stateOffset, state, trueValue)) {
                    return;
                }
            } while (UnsafeHolder.unsafe.getObjectVolatile(job, RequestQueue.stateOffset) == state);
        }
    }

    public RequestQueue getParent() {
        return getJob();
    }

    public final RequestQueue getJob() {
        RequestQueue job = this.job;
        if (job == null) {
            Equality.throwUninitialized("job");
            // Reached only if throwUninitialized returns, and then it raises a
            // NullPointerException.
            throw null;
        }
        return job;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append('@').append(HashLookup.identityHash(this)).append("[job@").append(HashLookup.identityHash(getJob())).append(']').toString();
    }

    public abstract boolean canComplete();

    public abstract void handleFailure(Throwable failure);
}
