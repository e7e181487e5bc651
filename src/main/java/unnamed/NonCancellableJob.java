/*
 * A singleton job element that can never be cancelled or completed: cancel does nothing, isActive
 * is always true, and every child attachment or completion handler registration returns the shared
 * no-op registration, so the handlers are never called. Asking for its cancellation exception
 * throws IllegalStateException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class NonCancellableJob extends AbstractContextElement implements JobElement {
    public static final NonCancellableJob INSTANCE = new NonCancellableJob(CancellationKeys.INSTANCE);

    public NonCancellableJob(ContextKey2 key) {
        super(key);
    }

    @Override
    public void cancel(CancellationException cause) {
    }

    @Override
    public ChildAttachment attachChild(ChildTask handler) {
        return NoOpRegistration.INSTANCE;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public DisposableHandle registerCompletionHandler(boolean onCancelling, boolean invokeImmediately, ActionCallback handler) {
        return NoOpRegistration.INSTANCE;
    }

    @Override
    public DisposableHandle invokeOnCompletion(ActionCallback action) {
        return NoOpRegistration.INSTANCE;
    }

    @Override
    public String toString() {
        return "NonCancellable";
    }

    @Override
    public boolean start() {
        // Returns false because there is nothing to start; the job counts as active from the
        // moment it exists.
        return false;
    }
}
