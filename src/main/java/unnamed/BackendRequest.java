package unnamed;

/**
 * The dispatcher a client hands its calls to (64 async calls at once unless told otherwise).
 */
public final class BackendRequest extends CallDispatcher {
    public BackendRequest() {
        super(64);
    }

    public BackendRequest(int maxRequests) {
        super(maxRequests);
    }
}
