package unnamed;

import android.os.IInterface;

/** A Play-services binder interface. */
public interface TaskContract extends IInterface {
}
