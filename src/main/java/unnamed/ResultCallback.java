package unnamed;

/** Callback of a credential-manager call; error is the exception that ended it. */
public interface ResultCallback {
    default void onResult(Object result) {
    }

    default void onError(Object error) {
    }
}
