package unnamed;

/**
 * One step run against a value, such as an edit applied to a preferences store.
 */
public interface Step {
    Object apply(Object arg);
}
