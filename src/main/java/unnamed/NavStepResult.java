package unnamed;

/**
 * The outcome of NavStep.connect: done (both null), a step to try next, or a failure.
 */
public final class NavStepResult {
    public final NavStep nextStep;
    public final Throwable failure;

    public NavStepResult(NavStep nextStep, Throwable failure) {
        this.nextStep = nextStep;
        this.failure = failure;
    }
}
