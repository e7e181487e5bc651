package unnamed;

/** Builds a component from the container it lives in. */
public interface ComponentCreator {
    Object transform(ComponentLookup lookup);
}
