package unnamed;

/**
 * One observer of a live value. It gets each new version of the value once, and only while it is
 * active and isEnabled() holds.
 */
public abstract class ObserverEntry {
    public final androidx.lifecycle.a source;
    public final ResultCallback3 observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverEntry(androidx.lifecycle.a source, ResultCallback3 observer) {
        this.source = source;
        this.observer = observer;
    }

    public abstract boolean isEnabled();

    public final void setActive(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        if (newActive) {
            this.source.c(this);
        }
    }

    public final void deliver() {
        if (!this.active) {
            return;
        }
        if (!isEnabled()) {
            setActive(false);
            return;
        }
        int version = this.source.g;
        if (this.lastVersion >= version) {
            return;
        }
        this.lastVersion = version;
        this.observer.onSuccess(this.source.e);
    }
}
