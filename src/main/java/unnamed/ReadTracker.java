package unnamed;

/** Lock object for read tracking; MainActivity synchronizes on the class once on create. */
public final class ReadTracker {
    private ReadTracker() {}
}
