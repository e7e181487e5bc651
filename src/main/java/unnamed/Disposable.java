package unnamed;

/** Marker of the component that publishes app-wide events (also used as its registry key). */
public interface Disposable {
}
