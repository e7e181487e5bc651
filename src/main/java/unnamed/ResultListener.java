package unnamed;

public interface ResultListener extends ListenerBase {

    /**
     * Receives each event together with the source that raised it.
     */
    void onEvent(EventSource source, EventType event);

}
