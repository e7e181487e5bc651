package unnamed;

import android.os.IBinder;

/** RemoteProxy under the name the sign-in code uses. */
public class BinderProxy extends BaseProxy {
    public BinderProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
