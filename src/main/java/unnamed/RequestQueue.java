package unnamed;

import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A job: a unit of work that ends once, normally or with a failure, after its children ended.
 * Its state is an Incomplete (EmptyState, a handler list, or a finishing RequestTarget) until it
 * holds the final value (a Failure when it failed). Handlers (JobSupport nodes) registered on the
 * list run once the job ends.
 */
public class RequestQueue implements CancelCause, JobElement, ChildTask {
    public static final long stateOffset;

    public volatile Object _state$volatile;

    public RequestQueue(boolean active) {
        _state$volatile = active ? ViewUtils.emptyActive : ViewUtils.emptyInactive;
    }

    public final Object getState() {
        return _state$volatile;
    }

    private boolean casState(Object expect, Object update) {
        return UnsafeHolder.UNSAFE.compareAndSwapObject(this, stateOffset, expect, update);
    }

    public boolean isActive() {
        Object state = getState();
        return state instanceof Incomplete && ((Incomplete) state).isActive();
    }

    public final boolean isCompleted() {
        return !(getState() instanceof Incomplete);
    }

    @Override
    public Throwable defaultException() {
        return new JobCancellationException("Job was cancelled", null, this);
    }

    /** The node list of the current state, creating one for an empty state. */
    private LinkedListHead listOf(Object state) {
        LinkedListHead list = ((Incomplete) state).getNodeList();
        if (list != null) {
            return list;
        }
        ActiveState created = new ActiveState();
        return casState(state, created) ? created : null;
    }

    /**
     * Registers node to run when this job ends. When the job already ended, node runs now with the
     * failure (null after a normal end) and the returned handle does nothing.
     */
    public final DisposableHandle attach(JobSupport node) {
        node.job = this;
        while (true) {
            Object state = getState();
            if (!(state instanceof Incomplete)) {
                node.handleFailure(state instanceof Failure ? ((Failure) state).cause : null);
                return NoOpRegistration.INSTANCE;
            }
            LinkedListHead list = listOf(state);
            if (list == null) {
                continue;
            }
            if (list.addLastIf(node, node instanceof ChildLink ? 2 : 1)) {
                return node;
            }
            if (getState() == state) {
                // The list was sealed: the job is about to end, so the node runs on completion.
                node.handleFailure(state instanceof RequestTarget ? ((RequestTarget) state).getError() : null);
                return NoOpRegistration.INSTANCE;
            }
        }
    }

    /** The next child link after node in its list, or null. */
    public static ChildLink nextLink(CodedError node) {
        CodedError current = node.getNextNode();
        while (current != null && !(current instanceof LinkedListHead)) {
            if (current instanceof ChildLink && !current.isRemoved()) {
                return (ChildLink) current;
            }
            current = current.getNextNode();
        }
        return null;
    }

    /**
     * Waits for child (and the children after it) before finishing with proposedUpdate; true when
     * a child is still running and will call back, false when none is left.
     */
    public final boolean tryWaitForChild(RequestTarget state, ChildLink child, Object proposedUpdate) {
        while (child != null) {
            DisposableHandle handle = child.childJob.attach(new FallbackCallback(this, state, child, proposedUpdate));
            if (handle != NoOpRegistration.INSTANCE) {
                return true;
            }
            child = nextLink(child);
        }
        return false;
    }

    /**
     * Moves from state to the final value built from proposedUpdate and the recorded failure, and
     * runs the handlers. Returns the final value.
     */
    public final Object finalizeState(RequestTarget state, Object proposedUpdate) {
        Throwable cause = proposedUpdate instanceof Failure ? ((Failure) proposedUpdate).cause : state.getError();
        Object finalState = cause != null && !(proposedUpdate instanceof Failure) ? new Failure(cause) : proposedUpdate;
        if (!casState(state, finalState)) {
            return getState();
        }
        state.children.seal(new CodedFailure(1), 3);
        List nodes = state.children.nodes();
        for (Object node : nodes) {
            if (node instanceof JobSupport) {
                try {
                    ((JobSupport) node).handleFailure(cause);
                } catch (Throwable handlerFailure) {
                    handleOnCompletionException(new CompletionHandlerException("Exception in completion handler " + node + " for " + this, handlerFailure));
                }
            }
        }
        return finalState;
    }

    /** Called with the final state once the job ended; subclasses resume their waiters here. */
    public void afterCompletion(Object state) {
    }

    /** Ends the job with value (a Failure to fail it) once its children ended. */
    public final boolean complete(Object value) {
        while (true) {
            Object state = getState();
            if (!(state instanceof Incomplete)) {
                return false;
            }
            RequestTarget finishing;
            if (state instanceof RequestTarget) {
                finishing = (RequestTarget) state;
            } else {
                LinkedListHead list = ((Incomplete) state).getNodeList();
                finishing = new RequestTarget(list != null ? list : new ActiveState(), true, null);
                if (!casState(state, finishing)) {
                    continue;
                }
            }
            finishing.completing = true;
            ChildLink child = nextLink(finishing.children);
            if (child != null && tryWaitForChild(finishing, child, value)) {
                return true;
            }
            afterCompletion(finalizeState(finishing, value));
            return true;
        }
    }

    /** Fails the job with cause and cancels its children; false when it had already ended. */
    public final boolean cancel(Throwable cause) {
        while (true) {
            Object state = getState();
            if (!(state instanceof Incomplete)) {
                return false;
            }
            RequestTarget finishing;
            if (state instanceof RequestTarget) {
                finishing = (RequestTarget) state;
            } else {
                LinkedListHead list = ((Incomplete) state).getNodeList();
                finishing = new RequestTarget(list != null ? list : new ActiveState(), false, null);
                if (!casState(state, finishing)) {
                    continue;
                }
            }
            finishing.addError(cause != null ? cause : defaultException());
            for (ChildLink child = nextLink(finishing.children); child != null; child = nextLink(child)) {
                child.handleFailure(finishing.getError());
            }
            if (!finishing.completing) {
                return complete(new Failure(finishing.getError()));
            }
            return true;
        }
    }

    /** A completion handler threw; by default the failure is reported as an unhandled failure of this job. */
    public void handleOnCompletionException(CompletionHandlerException exception) {
        handleCoroutineException(this, exception);
    }

    /**
     * Reports a failure nobody waits for: to the context's handler (ContextKey.KEY) when there is
     * one, else to the thread's uncaught-exception handler.
     */
    public static void handleCoroutineException(Transformer context, Throwable exception) {
        ContextElement handler = context.wrap(ContextKey.KEY);
        if (handler instanceof UncaughtHandler) {
            try {
                ((UncaughtHandler) handler).handleException(exception);
                return;
            } catch (Throwable handlerFailure) {
                if (handlerFailure != exception) {
                    exception.addSuppressed(handlerFailure);
                }
            }
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /** Becomes a child of parent, so cancelling parent cancels this job. */
    public final void initParentJob(JobElement parent) {
        if (parent == null) {
            return;
        }
        parent.start();
        ChildAttachment handle = parent.attachChild(this);
        if (isCompleted()) {
            handle.dispose();
        }
    }

    @Override
    public void parentCancelled(Object parentJob) {
        cancel(parentJob instanceof CancelCause ? ((CancelCause) parentJob).defaultException() : null);
    }

    @Override
    public ContextKey2 getKey() {
        return CancellationKeys.INSTANCE;
    }

    @Override
    public Object apply(Object initial, Block operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Transformer combine(Transformer other) {
        return other == ContextConstants.EMPTY ? this : (Transformer) other.apply(this, new CombinerFunction(1));
    }

    @Override
    public ContextElement wrap(ContextKey2 key) {
        return ViewUtils.getElement(this, key);
    }

    @Override
    public Transformer bind(ContextKey2 key) {
        return ViewUtils.minusKey(this, key);
    }

    @Override
    public boolean start() {
        while (true) {
            Object state = getState();
            if (state != ViewUtils.emptyInactive) {
                return false;
            }
            if (casState(state, ViewUtils.emptyActive)) {
                return true;
            }
        }
    }

    @Override
    public void cancel(CancellationException cause) {
        cancel((Throwable) cause);
    }

    @Override
    public CancellationException getCancellationException() {
        Object state = getState();
        Throwable cause = state instanceof RequestTarget ? ((RequestTarget) state).getError()
                : state instanceof Failure ? ((Failure) state).cause : null;
        if (cause == null) {
            if (state instanceof Incomplete) {
                throw new IllegalStateException("Job is still new or active: " + this);
            }
            return new JobCancellationException(getClass().getSimpleName() + " has completed normally", null, this);
        }
        return cause instanceof CancellationException ? (CancellationException) cause
                : new JobCancellationException("Job was cancelled", cause, this);
    }

    @Override
    public ChildAttachment attachChild(ChildTask child) {
        if (!(child instanceof RequestQueue)) {
            return NoOpRegistration.INSTANCE;
        }
        ChildLink link = new ChildLink((RequestQueue) child);
        return attach(link) == NoOpRegistration.INSTANCE ? NoOpRegistration.INSTANCE : link;
    }

    @Override
    public DisposableHandle registerCompletionHandler(boolean onCancelling, boolean invokeImmediately, ActionCallback handler) {
        return attach(new HandlerNode(handler));
    }

    @Override
    public DisposableHandle invokeOnCompletion(ActionCallback handler) {
        return registerCompletionHandler(false, true, handler);
    }

    /** Runs a completion handler with the failure (null after a normal end). */
    static final class HandlerNode extends JobSupport {
        final ActionCallback handler;

        HandlerNode(ActionCallback handler) {
            this.handler = handler;
        }

        @Override
        public boolean canComplete() {
            return false;
        }

        @Override
        public void handleFailure(Throwable failure) {
            handler.apply(failure);
        }
    }

    static {
        try {
            stateOffset = UnsafeHolder.UNSAFE.objectFieldOffset(RequestQueue.class.getDeclaredField("_state$volatile"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
