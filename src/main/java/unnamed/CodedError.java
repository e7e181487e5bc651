package unnamed;

/**
 * Node of a lock-free doubly linked list. A node that is not in a list points to itself. Removal
 * first swaps the node's next link for a RemovedItem marker (cached per successor at
 * REMOVED_REF_OFFSET), then finishRemoval on the successor repairs its prev link.
 */
public class CodedError {
    public static final long NEXT_OFFSET;
    public static final long PREV_OFFSET;
    public static final long REMOVED_REF_OFFSET;

    public volatile Object _next = this;
    public volatile Object _prev = this;
    public volatile Object _removedRef;

    /** The next node, or a RemovedItem once this node was removed. */
    public final Object getNext() {
        return _next;
    }

    /** The next node, unwrapping the removal marker. */
    public final CodedError getNextNode() {
        Object next = _next;
        return next instanceof RemovedItem ? ((RemovedItem) next).item : (CodedError) next;
    }

    public boolean isRemoved() {
        return _next instanceof RemovedItem;
    }

    /** Links node after this one (this is normally the list head). */
    public final void addLast(CodedError node) {
        synchronized (CodedError.class) {
            while (true) {
                CodedError last = (CodedError) _prev;
                node._prev = last;
                node._next = this;
                if (UnsafeHolder.UNSAFE.compareAndSwapObject(last, NEXT_OFFSET, this, node)) {
                    this._prev = node;
                    return;
                }
                finishRemoval();
            }
        }
    }

    /**
     * Called on the successor after its predecessor was marked removed: points this node's prev
     * past every removed predecessor and unlinks them.
     */
    public final void finishRemoval() {
        synchronized (CodedError.class) {
            CodedError prev = (CodedError) _prev;
            while (prev != this && prev.isRemoved()) {
                prev = (CodedError) prev._prev;
            }
            _prev = prev;
            if (prev._next instanceof RemovedItem || prev._next != this) {
                if (!(prev._next instanceof RemovedItem)) {
                    prev._next = this;
                }
            }
        }
    }

    /** Removes this node; false when it was already removed or never linked. */
    public boolean remove() {
        while (true) {
            Object next = _next;
            if (next instanceof RemovedItem || next == this) {
                return false;
            }
            CodedError node = (CodedError) next;
            RemovedItem removed = (RemovedItem) node._removedRef;
            if (removed == null) {
                removed = new RemovedItem(node);
                node._removedRef = removed;
            }
            if (UnsafeHolder.UNSAFE.compareAndSwapObject(this, NEXT_OFFSET, next, removed)) {
                node.finishRemoval();
                return true;
            }
        }
    }

    static {
        try {
            NEXT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(CodedError.class.getDeclaredField("_next"));
            PREV_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(CodedError.class.getDeclaredField("_prev"));
            REMOVED_REF_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(CodedError.class.getDeclaredField("_removedRef"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
