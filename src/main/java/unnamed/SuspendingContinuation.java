package unnamed;

/**
 * Holds result and label for a suspended runCatalogueRequest call, which proceed resumes.
 */
public final class SuspendingContinuation extends ContinuationProbe {
  public final CatalogueCache clock;
  public kotlin.coroutines.CoroutineContext context;
  public int label;
  public Object result;

  public SuspendingContinuation(CatalogueCache clock, ContinuationProbe continuation) {
    super(continuation);
    this.clock = clock;
  }

  @Override
  public final Object proceed(Object obj) {
    this.result = obj;
    // Marks the call as resumed for the suspend function's state machine.
    this.label |= Integer.MIN_VALUE;
    return this.clock.runCatalogueRequest(null, this);
  }
}
