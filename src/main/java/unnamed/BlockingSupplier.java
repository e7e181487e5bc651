package unnamed;

/** Fetches a value, blocking the calling thread while it does. */
public interface BlockingSupplier {
    Object fetch() throws Exception;
}
