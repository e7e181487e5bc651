package unnamed;

/**
 * Something callable by reflection, such as a property reference.
 */
public interface KCallable {
    String getName();
}
