package unnamed;

/**
 * Owner of a suspendable call; resume re-enters the call with the state saved in the frame.
 */
public interface StepOwner {
    Object resume(ResumableState frame);
}
