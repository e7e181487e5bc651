// Stand-in for androidx.credentials.playservices.CredentialProviderPlayServicesImpl (AndroidX
// credentials, Play services provider). The R8-made static lambda bodies the app calls pass a Play
// services task result or a failure on to the waiting callback. As the provider a get request
// reaches, it hands back the answer a test set for the next request (an ID token made for the
// request's nonce, a cancel, or none at all), and "no credential" when none was set.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;
import java.util.function.Function;

import unnamed.ClearRequest;
import unnamed.CredentialCancelledException;
import unnamed.CredentialProvider;
import unnamed.CredentialRequest;
import unnamed.CredentialTaskCallback;
import unnamed.CustomSignInCredential;
import unnamed.FontRequestResult;
import unnamed.GoogleIdOption;
import unnamed.IdTokenCredential;
import unnamed.NoCredentialException;
import unnamed.ResultCallback;
import unnamed.CredentialTaskListener;
import unnamed.FailureResult;
import unnamed.ProviderRequest;
import unnamed.ResultCallback4;
import unnamed.ResultHandler;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    private static final Object SILENT = new Object();
    private static final Object CANCEL = new Object();
    /** The next request's answer: a Function from nonce to ID token, CANCEL, SILENT, or null. */
    private static Object nextAnswer;

    public CredentialProviderPlayServicesImpl(Context context) {
    }

    /** The next request gets the ID token the function makes for the nonce asked with. */
    public static synchronized void answerNextWithIdToken(Function<String, String> tokenForNonce) {
        nextAnswer = tokenForNonce;
    }

    /** The next request is cancelled, as when the user closes the account chooser. */
    public static synchronized void cancelNext() {
        nextAnswer = CANCEL;
    }

    /** The next request gets no answer at all, so the caller's timeout ends it. */
    public static synchronized void leaveNextUnanswered() {
        nextAnswer = SILENT;
    }

    private static synchronized Object takeAnswer() {
        Object answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onClearCredential(ClearRequest request, CancellationSignal cancellationSignal, Executor executor, ResultCallback callback) {
        executor.execute(() -> callback.onResult(null));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onGetCredential(Context context, CredentialRequest request, CancellationSignal cancellationSignal, Executor executor, ResultCallback callback) {
        Object answer = takeAnswer();
        if (answer == SILENT) return;
        String nonce = null;
        for (Object option : request.credentialOptions) {
            if (option instanceof GoogleIdOption) nonce = ((GoogleIdOption) option).nonce;
        }
        Object result;
        if (answer == CANCEL) {
            result = new CredentialCancelledException("activity is cancelled by the user.");
        } else if (answer == null || nonce == null) {
            result = new NoCredentialException("No credentials available");
        } else {
            Bundle data = new Bundle();
            data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", "user@example.com");
            data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", ((Function<String, String>) answer).apply(nonce));
            result = new FontRequestResult(new CustomSignInCredential(IdTokenCredential.TYPE, data));
        }
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) return;
            if (result instanceof Exception) callback.onError(result);
            else callback.onResult(result);
        });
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
