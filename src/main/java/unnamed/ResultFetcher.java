/*
 * Single-method callback that produces an ApiResponse and may throw I/O, interruption, algorithm,
 * execution or JSON errors to its caller.
 */
package unnamed;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface ResultFetcher {
	ApiResponse run() throws IOException, InterruptedException, NoSuchAlgorithmException, ExecutionException, JSONException;
}
