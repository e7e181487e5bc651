package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Body of a stream: sends its values to collector. Seen from Kotlin it is a suspend function.
 */
public interface CollectBlock {
    Object run(ValueCollector collector, Continuation<? super Unit> continuation);
}
