package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A suspended computation waiting for its result; the same type Kotlin suspend functions take.
 */
public interface Resumable extends Continuation<Object> {
}
