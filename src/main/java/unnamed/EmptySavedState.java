package unnamed;

/** The saved state of a view whose parent saved nothing. */
public final class EmptySavedState extends AbstractSavedState {
}
