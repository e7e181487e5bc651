package unnamed;

/**
 * Produces its next result on request.
 */
public interface ValueSupplier {
    Object pollResult();
}
