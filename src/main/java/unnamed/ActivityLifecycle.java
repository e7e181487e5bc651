package unnamed;

import java.util.ArrayList;

/**
 * The lifecycle of one host: observers added with a(...) receive each later event, in the order
 * they were added. An observer added after creation first gets the events it missed.
 */
public final class ActivityLifecycle {
    public final LifecycleHost host;
    public final ArrayList observers = new ArrayList();
    /** The last event dispatched, or null before ON_CREATE. */
    public LifecycleEvent current;

    public ActivityLifecycle(LifecycleHost host) {
        this.host = host;
    }

    public void a(ResultListener observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (current == null) {
            return;
        }
        // Catch up: created, then started and resumed as far as the host has come.
        LifecycleEvent[] order = {LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME};
        int reached;
        switch (current) {
            case ON_CREATE:
            case ON_STOP:
                reached = 1;
                break;
            case ON_START:
            case ON_PAUSE:
                reached = 2;
                break;
            case ON_RESUME:
                reached = 3;
                break;
            default:
                reached = 0;
        }
        for (int i = 0; i < reached; i++) {
            observer.onEvent(host, order[i]);
        }
    }

    public void remove(ResultListener observer) {
        observers.remove(observer);
    }

    public void dispatch(LifecycleEvent event) {
        current = event;
        for (Object observer : new ArrayList(observers)) {
            ((ResultListener) observer).onEvent(host, event);
        }
    }
}
