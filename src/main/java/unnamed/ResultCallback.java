package unnamed;

/** Callback of a credential-manager call; error is the exception that ended it. */
public interface ResultCallback {
    default void onResult(Object result) {
    }

    default void onError(Object error) {
    }

    /** Told that the task failed with error (the failure-listener role). */
    default void failed(Exception error) {
        onError(error);
    }
}
