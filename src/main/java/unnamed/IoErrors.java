package unnamed;

public abstract class IoErrors {
    /** True for the AssertionError some platforms throw for a socket I/O failure ("getsockname failed"). */
    public static boolean isWrappedIoError(AssertionError error) {
        String message = error.getMessage();
        return error.getCause() != null && message != null && message.contains("getsockname failed");
    }
}
