package unnamed;

/** Something with a lifecycle. */
public interface LifecycleSource {
    LifecycleTracker getLifecycle();
}
