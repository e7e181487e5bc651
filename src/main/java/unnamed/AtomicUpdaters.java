/*
 * Each compare-and-set method tries to swap one field of a QueueNode. It retries while that field
 * still reads back as the expected value, so false means another value was seen at the last read.
 * casWaiter always swaps its expected state for QueueState.TOMBSTONE, while casValue and casNode
 * swap to a value the caller gives. setNext and setThread write WaitNode fields with lazySet, an
 * ordered store that does not force immediate visibility to other threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * BaseQueue operations backed by field updaters on QueueNode and WaitNode.
 */
public final class AtomicUpdaters extends BaseQueue {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater ownerUpdater;
    public final AtomicReferenceFieldUpdater waiterUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Parameter order fixes each updater's role. As the methods below use them, thread and next
     * act on WaitNode, while owner, waiter and value act on QueueNode.
     */
    public AtomicUpdaters(
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater,
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2,
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3,
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4,
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.ownerUpdater = atomicReferenceFieldUpdater3;
        this.waiterUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final boolean casWaiter(QueueNode owner, QueueState queueState) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.waiterUpdater;
            // Example: if the waiter field holds state S and S is passed, the field becomes
            // TOMBSTONE and true is returned. If another thread has already replaced S, the loop
            // ends and false is returned.
            if (atomicReferenceFieldUpdater.compareAndSet(owner, queueState, QueueState.TOMBSTONE)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(owner) == queueState);
        return false;
    }

    @Override
    public final boolean casValue(QueueNode owner, Object obj, Object obj2) {
        do {
            if (this.valueUpdater.compareAndSet(owner, obj, obj2)) {
                return true;
            }
        } while (this.valueUpdater.get(owner) == obj);
        return false;
    }

    @Override
    public final boolean casNode(QueueNode owner, WaitNode waitNode, WaitNode waitNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.ownerUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(owner, waitNode, waitNode2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(owner) == waitNode);
        return false;
    }

    @Override
    public final void setNext(WaitNode waitNode, WaitNode waitNode2) {
        this.nextUpdater.lazySet(waitNode, waitNode2);
    }

    @Override
    public final void setThread(WaitNode waitNode, Thread thread) {
        this.threadUpdater.lazySet(waitNode, thread);
    }
}
