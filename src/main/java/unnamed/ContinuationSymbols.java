package unnamed;

/**
 * Markers of a reusable continuation's state: CLAIMED while a suspending call is setting it up.
 */
public abstract class ContinuationSymbols {
    public static final NamedSymbol CLAIMED = new NamedSymbol(0, "REUSABLE_CLAIMED");
}
