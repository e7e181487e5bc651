package unnamed;

import android.os.IBinder;

/** Proxy of one Play-services binder interface. kind is kept only to tell the uses apart. */
public class ServiceProxy extends BinderProxy {
    public final int kind;

    public ServiceProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
