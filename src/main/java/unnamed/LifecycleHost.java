package unnamed;

/** Something with a lifecycle whose events observers receive. */
public interface LifecycleHost {
    ActivityLifecycle getActivityLifecycle();
}
