package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * Play-services sign-in flow for a credential request. Play-services auth is not bundled with
 * this app, so start reports that no provider is available, through the callback's executor.
 */
public final class GisCredentialController {
    public final Context context;
    private ResultCallback4 callback;
    private Executor executor;

    public GisCredentialController(Context context) {
        this.context = context;
    }

    public ResultCallback4 getCallback() {
        return callback;
    }

    public void start(GetRequest request, CancellationSignal signal, Executor executor, ResultCallback4 callback) {
        this.callback = callback;
        this.executor = executor;
        if (signal != null && signal.isCanceled()) {
            return;
        }
        executor.execute(new TaskRunnable2(this, 5, new ExceptionWithCode("Google Play services sign-in is not available on this device", 2)));
    }
}
