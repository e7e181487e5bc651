/*
 * IOException for a failed API call that keeps the status code so callers can branch on it.
 */
package unnamed;

import java.io.IOException;

public final class ApiException extends IOException {

    public final int statusCode;

    public ApiException(int statusCode)
    {
        super(Strings.wrap(statusCode, "API request failed (", ")"));
        this.statusCode = statusCode;
    }
}
