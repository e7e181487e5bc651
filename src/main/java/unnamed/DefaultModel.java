package unnamed;

/** A model that holds nothing of its own. */
public final class DefaultModel extends Model {
}
