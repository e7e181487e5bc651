// Stand-in for androidx.credentials.playservices.CredentialProviderPlayServicesImpl (AndroidX
// credentials, Play services provider). Only the R8-made static lambda bodies the app calls are
// kept: each passes a Play services task result or a failure on to the waiting callback.
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import unnamed.CredentialTaskCallback;
import unnamed.CredentialTaskListener;
import unnamed.FailureResult;
import unnamed.ProviderRequest;
import unnamed.ResultCallback4;
import unnamed.ResultHandler;

public final class CredentialProviderPlayServicesImpl {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(CredentialTaskCallback callback, Object result) {
        callback.onTaskResult(result);
    }

    public static void $r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8(ResultHandler handler, Object result) {
        handler.complete(result);
    }

    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(CredentialTaskListener listener, Object result) {
        listener.onTaskResult(result);
    }

    /** A failed get request: reported on executor, unless the caller has cancelled it. */
    public static void $r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w(CredentialProviderPlayServicesImpl provider, ProviderRequest request,
            CancellationSignal cancellationSignal, Executor executor, ResultCallback4 callback, Exception error) {
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            return;
        }
        executor.execute(() -> callback.onError(error));
    }

    public static void $r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(ResultCallback4 callback, Exception error) {
        callback.onError(error);
    }

    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(ResultCallback4 callback, FailureResult failure) {
        callback.onError(failure.error);
    }
}
