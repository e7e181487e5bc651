/*
 * A cancellation exception that carries the aborting flow owner in a transient field and fills in
 * no stack trace when it is created.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object flow;

    public AbortFlowException(FlowOwner owner) {
        super("Flow was aborted, no more elements needed");
        this.flow = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // No stack trace is recorded for this exception
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
