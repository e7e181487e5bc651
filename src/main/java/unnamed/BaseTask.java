package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Service-side binder stub: registers itself as the local interface for its descriptor. */
public abstract class BaseTask extends Binder implements IInterface {
    public final int kind;
    public final String descriptor;

    public BaseTask(int kind, String descriptor) {
        this.kind = kind;
        this.descriptor = descriptor;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    /** For subclasses that register their interface themselves. */
    protected BaseTask() {
        this(0, null);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
