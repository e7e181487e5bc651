/*
 * Holds the credential options of a get request; the constructor rejects a null or empty list and
 * keeps its own copy, so later changes to the caller's list do not reach the request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A get-credential request: the options it asks for. */
public final class GetRequest {
    public final List credentialOptions;

    public GetRequest(List credentialOptions) {
        if (credentialOptions == null || credentialOptions.isEmpty()) {
            throw new IllegalArgumentException("credentialOptions should not be empty");
        }
        this.credentialOptions = new ArrayList(credentialOptions);
    }
}
