package unnamed;

/** Marker for observers of lifecycle events. */
public interface ListenerBase {
}
