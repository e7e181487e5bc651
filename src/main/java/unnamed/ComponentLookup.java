package unnamed;

/** The container as seen by a component factory. */
public interface ComponentLookup extends ComponentContainer {
}
