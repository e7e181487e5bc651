package unnamed;

/**
 * A disk cache with a journal; journalFailed is set once writing the journal failed, after which
 * edits are refused.
 */
public abstract class JournalCache {
    public volatile boolean journalFailed;
}
