package unnamed;

/**
 * An empty type that declares Disposable but adds no members or state.
 */
public final class DefaultDataCollectionConfig implements Disposable {
}
