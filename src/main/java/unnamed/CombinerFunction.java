package unnamed;

/**
 * Fold steps over a context. Kind 0 joins element names for toString; kind 1 adds an element to
 * an accumulated context, replacing the one under the same key and keeping the interceptor last
 * so it is found first.
 */
public final class CombinerFunction implements Block {
    public final int kind;

    public CombinerFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second) {
        if (kind == 0) {
            String acc = (String) first;
            return acc.isEmpty() ? second.toString() : acc + ", " + second;
        }
        Transformer acc = (Transformer) first;
        ContextElement element = (ContextElement) second;
        Transformer removed = acc.bind(element.getKey());
        if (removed == ContextConstants.EMPTY) {
            return element;
        }
        ContextElement interceptor = removed.wrap(InterceptorKey.KEY);
        if (interceptor == null) {
            return new CombinedContext(removed, element);
        }
        Transformer left = removed.bind(InterceptorKey.KEY);
        return left == ContextConstants.EMPTY
                ? new CombinedContext(element, interceptor)
                : new CombinedContext(new CombinedContext(left, element), interceptor);
    }
}
