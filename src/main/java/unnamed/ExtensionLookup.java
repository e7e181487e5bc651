package unnamed;

/**
 * Known extensions of message types; EMPTY knows none, so extension fields are skipped as unknown.
 */
public interface ExtensionLookup {
    ExtensionLookup EMPTY = (containingType, fieldNumber) -> null;

    /** The value type of extension fieldNumber of containingType, or null when not registered. */
    Class findExtension(Class containingType, int fieldNumber);
}
