/*
 * Implements BaseQueue's compare-and-set hooks by locking each QueueNode's monitor. Each operation
 * compares a field with the expected reference using ==, writes only on a match, and returns
 * whether it wrote. The two WaitNode setters take no lock.
 */
package unnamed;

public final class SynchronizedQueue extends BaseQueue {
    @Override
    public final boolean casWaiter(QueueNode queueNode, QueueState queueState) {
        // The new state is always TOMBSTONE; the caller chooses only which state must be present
        // for the swap to happen.
        QueueState tombstone = QueueState.TOMBSTONE;
        synchronized (queueNode) {
            if (queueNode.state != queueState) {
                return false;
            }
            queueNode.state = tombstone;
            return true;
        }
    }

    @Override
    public final boolean casValue(QueueNode queueNode, Object expected, Object update) {
        synchronized (queueNode) {
            if (queueNode.value != expected) {
                return false;
            }
            queueNode.value = update;
            return true;
        }
    }

    @Override
    public final boolean casNode(QueueNode queueNode, WaitNode waitNode, WaitNode waitNode2) {
        synchronized (queueNode) {
            if (queueNode.waiters != waitNode) {
                return false;
            }
            queueNode.waiters = waitNode2;
            return true;
        }
    }

    @Override
    public final void setNext(WaitNode waitNode, WaitNode waitNode2) {
        // Plain writes with no lock here; visibility depends on how the caller publishes the node.
        waitNode.next = waitNode2;
    }

    @Override
    public final void setThread(WaitNode waitNode, Thread thread) {
        waitNode.owner = thread;
    }
}
