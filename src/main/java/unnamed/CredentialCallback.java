/*
 * onTransact is the only method that decodes the parcel; onResult and onError can also be called
 * directly, and both do nothing when no source is set.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder the identity credential service answers through (code 1: status code, then the
 * response bundle). Success completes the source with the bundle; failure fails it.
 */
public class CredentialCallback extends BaseTask implements ResultCallback {
    public static final String DESCRIPTOR = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks";
    public final CompletionSource source;

    public CredentialCallback(CompletionSource source, int kind) {
        super(kind, DESCRIPTOR);
        this.source = source;
    }

    /**
     * Leaves source null, so every result and error reaching this object is dropped.
     */
    protected CredentialCallback() {
        this(null, 0);
    }

    @Override
    public void onResult(Object result) {
        if (source != null) {
            source.complete(result);
        }
    }

    @Override
    public void onError(Object error) {
        if (source != null) {
            // An error that is not an Exception is wrapped, keeping its string form as the
            // message.
            source.trySetException(error instanceof Exception ? (Exception) error : new IllegalStateException(String.valueOf(error)));
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the interface token in the parcel differs from DESCRIPTOR,
        // before any field is read.
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        Bundle response = data.readInt() == 0 ? null : data.readBundle(getClass().getClassLoader());
        // Any status at or below zero counts as success: status 0 completes with the bundle, while
        // status 7 fails the source.
        if (status <= 0) {
            onResult(response);
        } else {
            onError(new IllegalStateException("Credential service failed with status " + status));
        }
        return true;
    }
}
