/*
 * Failure carrying a volatile int flag whose memory offset is looked up once through Unsafe, so
 * code using Unsafe can address the field directly.
 */
package unnamed;

public final class ResumedFailure extends Failure {
    private volatile int _resumed$volatile;
    public static final long resumedOffset;
    
    public ResumedFailure(Throwable cause, boolean resumed) {
        super(cause, resumed);
    }
    
    static {
        long objectFieldOffset = 0L;
        try {
            // A missing field makes class initialization fail; rethrow passes the throwable on
            // unchanged, whether checked or not.
            objectFieldOffset = UnsafeHolder.unsafe.objectFieldOffset(ResumedFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable catchedThrowable) {
            throw rethrow(catchedThrowable);
        }
        resumedOffset = objectFieldOffset;
    }
    
    private static  <T extends Throwable> RuntimeException rethrow(Throwable catchedThrowable) throws T {
        throw (T) catchedThrowable;
    }
}
