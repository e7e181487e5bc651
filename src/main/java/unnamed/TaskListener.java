package unnamed;

import android.os.IInterface;

/** A Play-services binder interface. */
public interface TaskListener extends IInterface {
}
