package unnamed;

import org.json.JSONObject;

/**
 * json must be non-null, because the error and data accessors dereference it.
 */
public final class ApiResponse {
    public final int statusCode;
    public final JSONObject json;

    public ApiResponse(int statusCode, JSONObject json) {
        this.statusCode = statusCode;
        this.json = json;
    }

    // Check if request was successful (2xx status)
    public final boolean isSuccessful() {
        // The upper bound is exclusive, so 300 and above are not successes.
        return statusCode >= 200 && statusCode < 300;
    }

    // Get error message with fallback
    public final String getErrorMessage() {
        return json.optString("error", "We could not complete this request. Please try again.");
    }

    // Get data object or empty JSONObject
    public final JSONObject getData() {
        JSONObject data = json.optJSONObject("data");
        // Returns a new empty object each call, so edits to it never reach json.
        return data != null ? data : new JSONObject();
    }
}
