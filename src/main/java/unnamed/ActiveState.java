/*
 * A list head that always reports itself active, never removed, and returns itself as its own
 * state.
 */
package unnamed;

public final class ActiveState extends LinkedListHead implements Incomplete {
	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final ActiveState getState() {
		return this;
	}

	@Override
	public final boolean isRemoved() {
		return false;
	}
}
