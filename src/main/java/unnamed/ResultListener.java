/*
 * Receives lifecycle events together with the host that emitted them.
 */
package unnamed;

public interface ResultListener extends ListenerBase {

    void onEvent(LifecycleHost source, LifecycleEvent event);

}
