package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A cancellable job element.
 */
public interface CancellableJob extends CoroutineElement {

    /** Key identifying this element type. */
    CancellationKeys key = CancellationKeys.INSTANCE;

    /**
     * Cancels this job with the specified cause.
     */
    void cancel(CancellationException cause);
}
