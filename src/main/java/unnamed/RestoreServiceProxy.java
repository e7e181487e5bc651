package unnamed;

import android.os.IBinder;

/** Client side of the restore-credential service: calls go to the remote binder. */
public final class RestoreServiceProxy implements RestoreService {
    public final IBinder remote;

    public RestoreServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
