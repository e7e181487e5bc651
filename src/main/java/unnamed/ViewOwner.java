package unnamed;

/** The owner of a fragment's view. */
public interface ViewOwner {
}
