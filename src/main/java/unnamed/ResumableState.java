/*
 * Resumable step state: invokeSuspend records the incoming result, sets the highest bit of flags,
 * and passes itself to the owner's resume, returning whatever that yields.
 */
package unnamed;

public final class ResumableState extends ContinuationProbe {
    public StepOwner frame;
    public Object cursor;
    public Object result;
    public int flags;
    public final StepOwner owner;

    public ResumableState(StepOwner stepOwner, ContinuationProbe completion) {
        super(completion);
        this.owner = stepOwner;
    }

    @Override // unnamed.ContinuationProbe
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= 0x80000000;
        return this.owner.resume(this);
    }
}
