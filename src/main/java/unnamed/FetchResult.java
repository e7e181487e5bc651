/*
 * Holds either a JSON result or an IOException, in volatile fields readable across threads.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONObject;

public final class FetchResult {
    public volatile JSONObject json;
    public volatile IOException error;
}
