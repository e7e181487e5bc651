package unnamed;

/** Something that can be undone once, like a back-callback registration. */
public interface Cancellable {
    void cancel();
}
