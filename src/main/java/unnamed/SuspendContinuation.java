/*
 * Continuation for a suspended collect on a FlowSource: on resume it stores the result, marks
 * label, and re-enters owner.collect with itself so the suspended call can continue.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationProbe {
    public Object result;

    public int label;

    public final FlowSource owner;

    public SuspendContinuation(FlowSource channel, Resumable nextContinuation) {
        super(nextContinuation);
        this.owner = channel;
    }

    @Override
    public final Object proceed(Object obj) {
        this.result = obj;
        // sign bit marks the re-entry into the suspended call
        this.label |= Integer.MIN_VALUE;
        Object some = this.owner.collect(null, this);
        return some;
    }
}
