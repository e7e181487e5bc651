package unnamed;

/**
 * The event loop of the current thread, created on first use.
 */
public abstract class EventLoops {
    private static final ThreadLocal<EventQueueLoop> LOOP = new ThreadLocal<>();

    public static EventQueueLoop current() {
        EventQueueLoop loop = LOOP.get();
        if (loop == null) {
            loop = new ThreadBoundContext(Thread.currentThread());
            LOOP.set(loop);
        }
        return loop;
    }
}
