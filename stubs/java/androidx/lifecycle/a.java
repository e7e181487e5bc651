// Stand-in for androidx.lifecycle.LiveData (AndroidX lifecycle), R8-renamed to androidx.lifecycle.a.
// Kept names: a(String) asserts the main thread, e is the value, g its version, c(entry) delivers
// the value (to one entry, or to all when null), i(value) sets it.
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import unnamed.AlwaysEnabledViewModel;
import unnamed.ObserverEntry;
import unnamed.ResultCallback3;

public abstract class a {
    public static final Object NOT_SET = new Object();

    public final LinkedHashMap observers = new LinkedHashMap();
    public volatile Object e = NOT_SET;
    public int g = -1;
    private boolean dispatching;
    private boolean dispatchInvalidated;

    public static void a(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }

    /** Delivers the current value to entry, or to every observer when entry is null. */
    public void c(ObserverEntry entry) {
        if (dispatching) {
            dispatchInvalidated = true;
            return;
        }
        dispatching = true;
        do {
            dispatchInvalidated = false;
            if (entry != null) {
                entry.deliver();
                entry = null;
            } else {
                Iterator it = new ArrayList(observers.values()).iterator();
                while (it.hasNext()) {
                    ((ObserverEntry) it.next()).deliver();
                    // A value set by an observer restarts the round with the new value.
                    if (dispatchInvalidated) {
                        break;
                    }
                }
            }
        } while (dispatchInvalidated);
        dispatching = false;
    }

    /** Observes with no lifecycle: the observer stays active until removed. */
    public void observeForever(ResultCallback3 observer) {
        a("observeForever");
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverEntry entry = new AlwaysEnabledViewModel(this, observer);
        observers.put(observer, entry);
        entry.setActive(true);
    }

    public void removeObserver(ResultCallback3 observer) {
        a("removeObserver");
        ObserverEntry entry = (ObserverEntry) observers.remove(observer);
        if (entry != null) {
            entry.setActive(false);
        }
    }

    protected void i(Object value) {
        a("setValue");
        g++;
        e = value;
        c(null);
    }
}
