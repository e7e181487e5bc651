package unnamed;

/**
 * The link from a parent job to a child. childCancelled returns true when the parent takes the
 * child's failure over.
 */
public interface ChildAttachment extends DisposableHandle {
    boolean childCancelled(Throwable cause);
}
