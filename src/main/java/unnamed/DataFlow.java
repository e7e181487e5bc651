package unnamed;

/** The stream of stored values a data store exposes. */
public interface DataFlow {
}
