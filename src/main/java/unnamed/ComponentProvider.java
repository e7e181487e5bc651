package unnamed;

/** Supplies one registered component. */
public interface ComponentProvider extends ValueProvider {
    @Override
    Object get();
}
