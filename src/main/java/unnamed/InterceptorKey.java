package unnamed;

/**
 * Key of the element that decides where continuations run (the dispatcher).
 */
public final class InterceptorKey implements ContextKey2 {
    public static final InterceptorKey KEY = new InterceptorKey();

    private InterceptorKey() {
    }
}
