/*
 * Adapts three kinds of cleanup to one three-argument callback: kind 0 cancels a handle with the
 * first argument as its cause, kind 1 releases a SimpleMutex, and any other kind releases a
 * permit. Every path returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ContinuationInvoker implements TriFunction {
    public final Object target;
    public final int kind;

    public ContinuationInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int kind = this.kind;
        UnitValue result = UnitValue.INSTANCE;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((CancellableHandle) obj).cancel((Throwable) p0);
                return result;
            case 1:
                SimpleMutex target = (SimpleMutex) obj;
                SimpleMutex.OWNER.set(target, null);
                target.unlock(null);
                return result;
            default:
                ((PermitHolder) obj).release();
                return result;
        }
    }

    /**
     * Always builds a kind 1 invoker that unlocks the given mutex.
     */
    public ContinuationInvoker(SimpleMutex target, Object request) {
        this.kind = 1;
        this.target = target;
    }
}
