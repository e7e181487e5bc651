package unnamed;

/**
 * A result still to come: completion is the source whose task callers wait on. Completing it with
 * null releases them without a value.
 */
public final class PendingResult {
    public final CompletionSource completion;

    public PendingResult(CompletionSource completion) {
        this.completion = completion;
    }
}
