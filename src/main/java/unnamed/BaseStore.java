package unnamed;

/**
 * A waiter that can be resumed: getCallbackState is its context, reset resumes it with a result.
 */
public interface BaseStore {
    Transformer getCallbackState();

    void reset(Object result);
}
