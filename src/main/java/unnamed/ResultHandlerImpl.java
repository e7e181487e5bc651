/*
 * Forwards each complete call straight to the CompletionSource given at construction, so that
 * source receives the task's result.
 */
package unnamed;

/** ResultHandler that completes a task source. */
public final class ResultHandlerImpl implements ResultHandler {
    public final CompletionSource source;

    public ResultHandlerImpl(CompletionSource source) {
        this.source = source;
    }

    @Override
    public void complete(Object result) {
        source.complete(result);
    }
}
