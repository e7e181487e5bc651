package unnamed;

/**
 * A call made on a connected service client; the result goes to completionSource (a
 * CompletionSource).
 */
public interface BinderCall {
    void accept(Object client, Object completionSource);
}
