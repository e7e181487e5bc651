package unnamed;

/**
 * Final state of work that ended with cause. handled records that some handler already took care
 * of the failure, so it is not reported again.
 */
public class Failure {
    public static final long HANDLED_OFFSET;

    public final Throwable cause;
    private volatile int handled;

    public Failure(Throwable cause) {
        this(cause, false);
    }

    public Failure(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    public final boolean isHandled() {
        return handled != 0;
    }

    /** Marks the failure handled; true only for the first caller. */
    public final synchronized boolean makeHandled() {
        if (handled != 0) {
            return false;
        }
        handled = 1;
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + cause + ']';
    }

    static {
        try {
            HANDLED_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(Failure.class.getDeclaredField("handled"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
