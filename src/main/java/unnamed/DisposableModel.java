package unnamed;

/** A model that must release what it holds when cleared. */
public abstract class DisposableModel extends Model {
    @Override
    public abstract void dispose();
}
