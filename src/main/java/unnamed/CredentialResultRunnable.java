package unnamed;

/**
 * Delivers a credential exception to a callback; in non-zero mode a missing
 * exception is replaced by a "No provider data returned" error.
 */
public final class CredentialResultRunnable implements Runnable {
    public final int flags;
    public final ResultCallback4 callback;
    public final CredentialException2 result;

    public CredentialResultRunnable(ResultCallback4 callback, CredentialException2 result, int flags) {
        this.flags = flags;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // With flags 0 the result is passed through as is, even when null. Any other value
        // replaces a null result with a code-3 "No provider data returned" error.
        switch (flags) {
            case 0:
                callback.onResult(result);
                break;
            default:
                callback.onResult(result == null ? new ExceptionWithCode("No provider data returned", 3) : result);
                break;
        }
    }
}
