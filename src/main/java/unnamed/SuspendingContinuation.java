package unnamed;

/**
 * Holds result and label for a suspended runCatalogueRequest call, which m resumes.
 */
public final class SuspendingContinuation extends pb {
  public final Clock clock;
  public nb0 context;
  public int label;
  public Object result;

  public SuspendingContinuation(Clock clock, pb continuation) {
    super(continuation);
    this.clock = clock;
  }

  @Override
  public final Object m(Object obj) {
    this.result = obj;
    // Marks the call as resumed for the suspend function's state machine.
    this.label |= Integer.MIN_VALUE;
    return this.clock.runCatalogueRequest(null, this);
  }
}
