package unnamed;

/**
 * The collector a flow was aborted for; AbortFlowException records it.
 */
public interface FlowOwner {
}
