package unnamed;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A lock that suspended callers wait for in order. owner names who holds it (null when the
 * holder gave none). unlock hands the lock to the first waiter that still waits.
 */
public class SimpleMutex implements PermitHolder {
    public static final AtomicReferenceFieldUpdater<SimpleMutex, Object> OWNER =
            AtomicReferenceFieldUpdater.newUpdater(SimpleMutex.class, Object.class, "owner");

    public volatile Object owner;
    private boolean locked;
    private final ArrayDeque<ValueStore> waiters = new ArrayDeque<>();
    private final Map<ValueStore, Object> waiterOwners = new IdentityHashMap<>();

    public SimpleMutex(boolean locked) {
        this.locked = locked;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    /** Takes the lock for owner if it is free. */
    public synchronized boolean tryLock(Object owner) {
        if (locked) {
            if (owner != null && OWNER.get(this) == owner) {
                throw new IllegalStateException("This mutex is already locked by the specified owner: " + owner);
            }
            return false;
        }
        locked = true;
        OWNER.set(this, owner);
        return true;
    }

    /**
     * Takes the lock for owner now (true), or queues waiter, which is resumed with the unit value
     * once the lock passes to it (false).
     */
    public boolean lock(Object owner, ValueStore waiter) {
        synchronized (this) {
            if (!locked) {
                locked = true;
                OWNER.set(this, owner);
                return true;
            }
            waiters.addLast(waiter);
            waiterOwners.put(waiter, owner);
            return false;
        }
    }

    /** Releases the lock held by owner (null skips the owner check). */
    public void unlock(Object owner) {
        while (true) {
            ValueStore next;
            Object token;
            synchronized (this) {
                if (!locked) {
                    throw new IllegalStateException("This mutex is not locked");
                }
                Object current = OWNER.get(this);
                if (owner != null && current != null && current != owner) {
                    throw new IllegalStateException("This mutex is locked by " + current + ", but " + owner + " is expected");
                }
                OWNER.set(this, null);
                next = waiters.pollFirst();
                if (next == null) {
                    locked = false;
                    return;
                }
                Object nextOwner = waiterOwners.remove(next);
                token = next.resolve(UnitValue.INSTANCE, new ContinuationInvoker(this, next));
                if (token != null) {
                    OWNER.set(this, nextOwner);
                }
            }
            if (token != null) {
                next.release(token);
                return;
            }
            // That waiter was cancelled meanwhile: the lock goes to the next one.
            owner = null;
            synchronized (this) {
                locked = true;
            }
        }
    }

    @Override
    public void release() {
        unlock(null);
    }

    @Override
    public String toString() {
        return "Mutex@" + HashLookup.identityHash(this) + "[isLocked=" + isLocked() + ",owner=" + OWNER.get(this) + ']';
    }
}
