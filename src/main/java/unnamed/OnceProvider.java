package unnamed;

/**
 * A provider whose real source is supplied later, once (see TaskRunnable2 kind 1). Until then it
 * yields null.
 */
public final class OnceProvider implements ComponentProvider {
    public static final NoOpLock NO_OP_LOCK = new NoOpLock(7);

    public ThrowHelper factory;
    public volatile ValueProvider delegate;

    public OnceProvider(ThrowHelper factory, ValueProvider delegate) {
        this.factory = factory;
        this.delegate = delegate;
    }

    public static OnceProvider empty() {
        return new OnceProvider(DelegatingProvider.NO_OP_FACTORY, NO_OP_LOCK);
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
