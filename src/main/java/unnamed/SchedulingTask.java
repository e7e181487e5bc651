package unnamed;

/** Stores a prepared event for its destination (kind 1) on the runtime's io executor. */
public final class SchedulingTask implements Runnable {
    public final ServiceComponents runtime;
    public final EventRequest destination;
    public final EncodedEvent event;
    public final int kind;

    public SchedulingTask(ServiceComponents runtime, EventRequest destination, EncodedEvent event, int kind) {
        this.runtime = runtime;
        this.destination = destination;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        runtime.settings.record(destination, event);
    }
}
