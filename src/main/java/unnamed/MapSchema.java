package unnamed;

/**
 * How map fields merge: the result holds target's entries overwritten by source's.
 */
public interface MapSchema {
    Object mergeFrom(Object target, Object source);
}
