package unnamed;

/**
 * Key of the job element of a context.
 */
public final class CancellationKeys implements ContextKey2 {
    public static final CancellationKeys INSTANCE = new CancellationKeys();

    private CancellationKeys() {
    }

    @Override
    public String toString() {
        return "Job";
    }
}
