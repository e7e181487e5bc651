package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A cancellable piece of work kept in a context under CancellationKeys.INSTANCE.
 */
public interface JobElement extends ContextElement {
    boolean isActive();

    /** Starts the job if it was created lazily; false when it had already started. */
    boolean start();

    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    ChildAttachment attachChild(ChildTask child);

    DisposableHandle registerCompletionHandler(boolean onCancelling, boolean invokeImmediately, ActionCallback handler);

    /** handler gets the failure cause, or null after a normal completion. */
    DisposableHandle invokeOnCompletion(ActionCallback handler);
}
