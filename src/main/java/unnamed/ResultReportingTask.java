/*
 * Wraps another result fetcher and reports its outcome through the owner's handler. A successful
 * response passes through unchanged. An unsuccessful one is returned after posting a reporter with
 * status 0, and an exception posts a reporter with status 1 and is rethrown.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public final class ResultReportingTask implements ResultFetcher {
    public final int code;
    public final ResultFetcher delegate;
    public final AccountScreen owner;
    public final String tag;

    public ResultReportingTask(AccountScreen accountScreen, ResultFetcher taskCallback, int n, String string2) {
        this.owner = accountScreen;
        this.delegate = taskCallback;
        this.code = n;
        this.tag = string2;
    }

    @Override
    public final ApiResponse run() throws IOException, InterruptedException, NoSuchAlgorithmException, ExecutionException, JSONException {
        ResultFetcher taskCallback = this.delegate;
        int n = this.code;
        String string2 = this.tag;
        AccountScreen accountScreen = this.owner;
        Handler handler = accountScreen.mainHandler;
        try {
            ApiResponse apiResponse = taskCallback.run();
            if (apiResponse.isSuccessful()) return apiResponse;
            // Reporting is posted rather than run inline, so the response returns without waiting
            // for the reporter to run.
            handler.post(new ResultReporter(n, 0, accountScreen, string2));
            return apiResponse;
        }
        catch (Exception exception) {
            handler.post(new ResultReporter(n, 1, accountScreen, string2));
            // Rethrowing keeps the failure visible to the caller after it has been reported.
            throw exception;
        }
    }
}
