/*
 * Holds a lifecycle stage and pushes each change to subscribed observers; a new observer hears the
 * current stage at once, and after DESTROYED no change is accepted and the observer list is
 * emptied.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The lifecycle of an owner: its current state and the observers told of every change. */
public final class LifecycleTracker {
    public LifecycleStage state = LifecycleStage.INITIALIZED;
    public final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public interface Observer {
        void onStateChanged(LifecycleTracker lifecycle, LifecycleStage state);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
        observer.onStateChanged(this, state);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void setState(LifecycleStage newState) {
        // Once DESTROYED, state is final: setState(RESUMED) afterwards does nothing.
        if (state == newState || state == LifecycleStage.DESTROYED) return;
        state = newState;
        // Iterating a CopyOnWriteArrayList snapshot lets observers remove themselves mid-loop.
        for (Observer observer : observers) observer.onStateChanged(this, newState);
        if (newState == LifecycleStage.DESTROYED) observers.clear();
    }
}
