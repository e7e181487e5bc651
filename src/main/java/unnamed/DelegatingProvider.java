/*
 * Forwards each get() to the current delegate, which is held in a volatile field so a swap is seen
 * across threads.
 */
package unnamed;

public final class DelegatingProvider
	implements ComponentProvider
{
	public static final ThrowHelper NO_OP_FACTORY = new ThrowHelper(2);
	public static final NoOpLock NO_OP_LOCK = new NoOpLock(6);
	public ThrowHelper factory;
	public volatile ComponentProvider delegate;

    @Override
    public final Object get()
    {
        return delegate.get();
    }
}
