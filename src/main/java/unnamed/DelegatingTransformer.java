/*
 * Transformer that passes apply, combine, wrap and bind unchanged to the wrapped delegate and
 * returns the delegate's results. The Throwable given at construction is kept in the error field.
 */
package unnamed;

public final class DelegatingTransformer implements Transformer {
    public final Transformer delegate;
    public final Throwable error;

    public DelegatingTransformer(Transformer transformer, Throwable th) {
        this.delegate = transformer;
        this.error = th;
    }

    @Override // unnamed.Transformer
    public final Object apply(Object obj, Block block) {
        return this.delegate.apply(obj, block);
    }

    @Override // unnamed.Transformer
    public final Transformer combine(Transformer transformer) {
        return this.delegate.combine(transformer);
    }

    @Override // unnamed.Transformer
    public final ContextElement wrap(ContextKey2 key) {
        return this.delegate.wrap(key);
    }

    @Override // unnamed.Transformer
    public final Transformer bind(ContextKey2 key) {
        return this.delegate.bind(key);
    }
}
