/*
 * A callback that receives a parsed JSON object and may throw JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConsumer {
    void onJsonReceived(JSONObject obj) throws JSONException;
}
