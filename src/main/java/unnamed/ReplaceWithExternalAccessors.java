package unnamed;

/**
 * Marks references whose accessors are Java methods outside Kotlin.
 */
public interface ReplaceWithExternalAccessors {
}
