package unnamed;

/** The caller's continuation handed to a suspending data-store query. */
public interface ContinuationHandle {
}
