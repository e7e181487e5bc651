/*
 * A log request that wraps a list of log requests, with equality, hashing and text built only from
 * that list.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchedLogRequest extends LogRequest {
    public final ArrayList logRequests;

    public BatchedLogRequest(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LogRequest) {
            return logRequests.equals(((BatchedLogRequest) (LogRequest) other).logRequests);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The list hash is XORed with 1000003, so an empty list, whose hash is 1, gives 1000002.
        return logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + logRequests + "}";
    }
}
