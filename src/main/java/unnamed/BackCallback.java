package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A back-press callback kept by the back dispatcher (androidx.activity.a). Only an enabled callback
 * takes a back press; host is the fragment host whose back stack it pops.
 */
public class BackCallback {
    public boolean enabled;
    public final CopyOnWriteArrayList cancellables = new CopyOnWriteArrayList();
    /** Told whenever enabled changes, so the dispatcher can update its platform registration. */
    public ActionSupplier enabledChangedCallback;
    public FragmentHost host;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public BackCallback(FragmentHost host) {
        this(false);
        this.host = host;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        ActionSupplier callback = enabledChangedCallback;
        if (callback != null) callback.invoke();
    }

    /** Removes the callback from every dispatcher it was added to. */
    public final void remove() {
        for (Object cancellable : cancellables) ((Cancellable) cancellable).cancel();
    }
}
