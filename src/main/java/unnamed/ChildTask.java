package unnamed;

/**
 * A job that can be attached to a parent and is cancelled with it.
 */
public interface ChildTask {
    void parentCancelled(Object parentJob);
}
