/*
 * Contract for a credential backend: callers can check availability, then request or clear
 * credentials, passing a cancellation signal, an executor and a callback for the outcome.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();

    void onClearCredential(ClearRequest request, CancellationSignal cancellationSignal, Executor executor, ResultCallback resultCallback);

    void onGetCredential(Context context, CredentialRequest request, CancellationSignal cancellationSignal, Executor executor, ResultCallback resultCallback) throws PackageManager.NameNotFoundException;
}
