/*
 * Reads a response body to its end, parses it as one JSON object and keeps nextRequestWaitMillis,
 * or 0 when that key is absent.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Body of an upload response: how long to wait before the next upload. */
public final class UploadResponse {
    public final long waitMillis;

    public UploadResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static UploadResponse parse(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // Only the count actually read is appended, so leftover buffer content from earlier reads
        // is never copied.
        while ((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        try {
            JSONObject json = new JSONObject(sb.toString());
            return new UploadResponse(json.optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            // Malformed JSON surfaces as an IOException, like a read failure.
            throw new IOException("Malformed upload response", e);
        }
    }
}
