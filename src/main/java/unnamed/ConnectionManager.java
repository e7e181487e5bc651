package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/** Manages API connections: connections maps each key to its connection, which runs on handler. */
public final class ConnectionManager {
    public final ConcurrentHashMap<ApiClientKey, ManagedConnection> connections = new ConcurrentHashMap<>();
    public final Handler handler;

    public ConnectionManager(Looper looper) {
        this.handler = new Handler(looper);
    }

    public ConnectionManager() {
        this(Looper.getMainLooper());
    }
}
