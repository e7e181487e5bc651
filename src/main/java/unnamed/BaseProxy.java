package unnamed;

import android.os.IBinder;

/** RemoteProxy under the name the Kotlin code uses. */
public class BaseProxy extends RemoteProxy {
    public BaseProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
