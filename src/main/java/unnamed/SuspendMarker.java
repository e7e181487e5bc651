package unnamed;

/**
 * The value a step returns when it suspended instead of finishing. It is Kotlin's own marker, so
 * Kotlin suspend functions and these Java steps understand each other.
 */
public abstract class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
