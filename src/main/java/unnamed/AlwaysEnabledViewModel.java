/*
 * An observer entry whose isEnabled check always returns true, built from an application and a
 * result callback.
 */
package unnamed;

public final class AlwaysEnabledViewModel extends ObserverEntry {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    public AlwaysEnabledViewModel(androidx.lifecycle.a application, ResultCallback3 callback) {
        super(application, callback);
    }
}
