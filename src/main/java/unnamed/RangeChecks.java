package unnamed;

/**
 * Range and state checks shared by the array helpers (ArrayOpsKt) and Utils.runBlocking.
 */
public abstract class RangeChecks {

    /** The end of a copied range may not pass the array's size. */
    public static void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * A job's final state is stored as it is, so the state read from the job is the result itself
     * (or a Failure, which the caller rethrows).
     */
    public static Object unboxState(Object state) {
        return state;
    }
}
