/*
 * Exposes a data flow and a query taking a block and continuation.
 */
package unnamed;

public interface DataQuery {
    DataFlow getData();

    Object query(Block block, ContinuationHandle continuation);
}
