package unnamed;

/** Role of a component that others subscribe to for events. */
public interface Lifecycle {
}
