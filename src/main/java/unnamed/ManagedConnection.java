package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One managed API connection: remembers the last connection result update and who to tell about it. */
public final class ManagedConnection {
    public final List<ResultCallback3> failureListeners = new ArrayList<>();
    public ValueUpdate lastFailure;

    /** Records a connection failure and tells the listeners. */
    public void onConnectionFailed(ValueUpdate result) {
        List<ResultCallback3> listeners;
        synchronized (this) {
            lastFailure = result;
            listeners = new ArrayList<>(failureListeners);
        }
        for (ResultCallback3 listener : listeners) {
            listener.onSuccess(result);
        }
    }
}
