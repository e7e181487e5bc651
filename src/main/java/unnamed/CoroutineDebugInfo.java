/*
 * A static initializer builds a stack frame whose class name carries a "_COROUTINE." prefix, then
 * resolves two class names. Each lookup runs in a try block that wraps any failure in a
 * FailureHolder. When ErrorUnwrapper reports a throwable for the result, a fixed Kotlin class name
 * is used instead.
 */
package unnamed;

public abstract class CoroutineDebugInfo {
	public static final int ZERO_VALUE = 0;
	
	static {
		final Class<BaseQueue> aClass = BaseQueue.class;
		final String baseContinuationImplClassName;
		final String stackTraceRecoveryClassName;
		
		{
			final Throwable exception = new Exception();
			final String _COROUTINE = aClass.getSimpleName();
			// Index 0 of a freshly created exception is the frame creating it, so the file name
			// and line number come from this initializer.
			final StackTraceElement frame = exception.getStackTrace()[0];
			new StackTraceElement("_COROUTINE." + _COROUTINE, "_", frame.getFileName(), frame.getLineNumber());
		}
		
		{
			Object classVar;
			{
				try {
					classVar = ContinuationProbe.class.getCanonicalName();
				} catch (final Throwable e) {
					classVar = new FailureHolder(e);
				}
			}
			// Fall back to the fixed class name when the lookup failed
			if (ErrorUnwrapper.unwrapThrowable(classVar) != null) {
				classVar = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
			}
			baseContinuationImplClassName = (String) classVar;
		}
		
		{
			Object classVar;
			{
				try {
					final Class<?> clazz = CoroutineDebugInfo.class;
					classVar = clazz.getCanonicalName();
				} catch (final Throwable e) {
					classVar = new FailureHolder(e);
				}
			}
			if (ErrorUnwrapper.unwrapThrowable(classVar) != null) {
				classVar = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
			}
			stackTraceRecoveryClassName = (String) classVar;
		}
	}
}
