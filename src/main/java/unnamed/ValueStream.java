package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A stream of values handed to a collector. Seen from Kotlin it is a suspend function.
 */
public interface ValueStream {
    Object runCatalogueRequest(ValueCollector collector, Continuation<? super Unit> continuation);
}
