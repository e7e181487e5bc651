package unnamed;

/** Base for a job that also serves as its own continuation and scope. */
public abstract class l extends au implements nb, cc {

    public final ub f;

    public l(ub parentContext, boolean active) {
        super(active);

        st parentJob = (st) parentContext.l(jq.q);
        I(parentJob);

        f = parentContext.j(this);
    }

    @Override
    public final void H(q9 exception) {
        hl0.n(f, exception);
    }

    /** Dispatches the final state to the failure or the result callback. */
    @Override
    public final void P(Object state) {
        if (state instanceof p9) {
            p9 failure = (p9) state;
            // The handled flag is a volatile int at offset p9.b; only the value 1 counts as true.
            X(failure.a, UnsafeHolder.UNSAFE.getIntVolatile(failure, p9.b) == 1);
            return;
        }
        Y(state);
    }

    /** Called with the cause when the job completed with a failure. */
    public void X(Throwable cause, boolean handled) {}

    /** Called with the result when the job completed normally. */
    public void Y(Object result) {}

    /** Starts the block with this job as its completion, depending on the start mode's ordinal. */
    public final void Z(fc start, l receiver, ao block) {
        UnitValue unit = UnitValue.INSTANCE;

        // Case 1 never starts the block. Case 3 runs it inline with the context set by b6.Q. Cases
        // 0 and 2 go through b6.x.
        switch (start.ordinal()) {
            case 0:
                try {
                    hl0.w(b6.x(((pb) block).j(this, receiver)), unit);
                } catch (Throwable p) {
                    final Throwable cause;
                    if (p instanceof lh)
                        cause = ((lh) p).d;
                    else
                        cause = p;

                    f(new ta0(cause));

                    // The failure is recorded as ta0 first and then rethrown. Case 3, below,
                    // records it without rethrowing.
                    throw sneakyThrow(cause);
                }
                break;
            case 1:
                break;
            case 2:
                b6.x(((pb) block).j(this, receiver))
                        .f(unit);
                break;
            case 3:
                Object result;
                try {
                    ub context = f;
                    Object oldValue = b6.Q(context, null);
                    try {
                        mi0.e(2, block);
                        result = block.g(receiver, this);
                    } finally {
                        // This restores the value returned by b6.Q even when the block throws.
                        b6.J(context, oldValue);
                    }
                } catch (Throwable p) {
                    final Throwable cause;
                    if (p instanceof lh)
                        cause = ((lh) p).d;
                    else
                        cause = p;

                    f(new ta0(cause));
                    return;
                }
                // COROUTINE_SUSPENDED means the job is completed later, through f, rather than
                // here.
                if (result != SuspendMarker.COROUTINE_SUSPENDED)
                    f(result);
                break;
            default:
                // Any other start ordinal throws q9.
                throw new q9();
        }
    }

    @Override
    public final ub b() {
        return f;
    }

    @Override
    public final ub e() {
        return f;
    }

    @Override
    public final void f(Object p) {
        // A throwable carried by p is wrapped as p9 with handled false. When M returns ts.e,
        // nothing further is done.
        final Throwable e = ua0.a(p);
        if (e != null) {
            p = new p9(e, false);
        }

        final Object result = M(p);
        if (result == ts.e)
            return;

        t(result);
    }

    @Override
    public final String x() {
        return getClass().getSimpleName() + " was cancelled";
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
