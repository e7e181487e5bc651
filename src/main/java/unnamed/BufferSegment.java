package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BufferSegment extends Timeout {
	/*
	 * 0   -- not entered
	 * 1   -- entered and queued
	 * 2   -- entered and already taken off the queue
	 */
	public int state;
	public long base;

	public static BufferSegment head;

	public int shareCount = -1;

	public static final TimeoutQueue pool = new TimeoutQueue();
	public static final ReentrantLock poolLock = new ReentrantLock();
	public static final Condition poolCondition = poolLock.newCondition();
	public static final long idleTimeoutMillis = 60000L;
	/**
	 * 60000 ms expressed in nanoseconds is 60,000,000,000.
	 */
	public static final long IDLE_TIMEOUT_NANOS = idleTimeoutMillis * 1000000L;

	static {
		pool.items = new BufferSegment[8];
	}

	public final void lockForUse() {
		// Only segments with a timeout or a deadline are queued; others keep state 0.
		if (timeoutNanos != 0 || hasDeadline) {
			ReentrantLock lock = poolLock;
			lock.lock();
			try {
				// Entering twice without releasing is an error.
				if (state != 0) {
					throw new IllegalStateException("Unbalanced enter/exit");
				}
				state = 1;
				Equality.enqueue(this);
			} finally {
				lock.unlock();
			}
		}
	}

	/** Leaves the entered state; returns true if it had already been taken off the queue. */
	public final boolean releaseLock() {
		// Runs under poolLock so that state and queue change together with lockForUse.
		ReentrantLock lock = poolLock;
		lock.lock();
		try {
			int previous = state;
			state = 0;
			if (previous == 1) {
				pool.remove(this);
				return false;
			}
			return previous == 2;
		} finally {
			lock.unlock();
		}
	}

	public void onRelease() {
	}
}
