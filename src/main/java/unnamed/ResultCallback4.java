package unnamed;

/**
 * Callback of a credential request: onResult on success, onFailure with the exception otherwise.
 * onError and deliver are the names some callers use for the same two calls.
 */
public interface ResultCallback4 extends ResultCallback {
    @Override
    void onResult(Object result);

    void onFailure(Object error);

    @Override
    default void onError(Object error) {
        onFailure(error);
    }

    default void deliver(Object result) {
        onResult(result);
    }
}
