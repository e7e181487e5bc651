package unnamed;

/**
 * Key of the element that handles uncaught failures of a context.
 */
public final class ContextKey implements ContextKey2 {
    public static final ContextKey KEY = new ContextKey();

    private ContextKey() {
    }

    @Override
    public String toString() {
        return "CoroutineExceptionHandler";
    }
}
