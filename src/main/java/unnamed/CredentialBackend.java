package unnamed;

import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/** A credential provider as far as clearing the credential state goes. */
public interface CredentialBackend {
    void onClearCredential(ClearRequest request, CancellationSignal cancellationSignal, Executor executor, Object callback);
}
