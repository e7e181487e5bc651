package unnamed;

/**
 * Result helpers: a result is either a plain value or a failure (ours or Kotlin's).
 */
public abstract class ResultChecks {

    /** Returns the failure carried by result, or null when it holds a value. */
    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof FailureHolder) {
            return ((FailureHolder) result).error;
        }
        if (result != null && result.getClass() == KOTLIN_FAILURE) {
            try {
                kotlin.ResultKt.throwOnFailure(result);
            } catch (Throwable t) {
                return t;
            }
        }
        return null;
    }

    /** Throws the failure carried by result; does nothing for a value. */
    public static void throwOnFailure(Object result) {
        Throwable failure = exceptionOrNull(result);
        if (failure != null) {
            throw ResultChecks.<RuntimeException>sneaky(failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final Class<?> KOTLIN_FAILURE = kotlin.ResultKt.createFailure(new Throwable()).getClass();
}
