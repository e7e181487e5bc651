package unnamed;

/** Placeholder provider that stands for "not yet provided"; its value is null. */
public final class NoOpLock implements ComponentProvider {
    public final int kind;

    public NoOpLock(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
