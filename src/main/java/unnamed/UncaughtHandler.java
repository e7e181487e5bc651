/*
 * On API levels below 28, passes an exception to the handler returned by a public static
 * Thread.getUncaughtExceptionPreHandler method, which is found by reflection on first use and then
 * cached. On 28 and later it does nothing.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtHandler extends AbstractContextElement implements ContextElement {
    /**
     * Holds this until the lookup has run, then the found Method or null, so a failed lookup is
     * not retried.
     */
    private volatile Object preHandler;

    public UncaughtHandler() {
        super(ContextKey.KEY);
        this.preHandler = this;
    }

    public final void handleException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object handlerRef = this.preHandler;
        Method handlerMethod;
        if (handlerRef != this) {
            handlerMethod = (Method) handlerRef;
        } else {
            handlerMethod = null;
            // Any failure to find the method leaves null cached.
            try {
                Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                    handlerMethod = method;
                }
            } catch (Throwable e2) {
            }
            this.preHandler = handlerMethod;
        }
        Object handler = null;
        if (handlerMethod != null) {
            handler = handlerMethod.invoke(null, null);
        }
        // The exception reaches a handler, on the current thread, only if the invoke returned an
        // UncaughtExceptionHandler.
        if (handler instanceof Thread.UncaughtExceptionHandler) {
            Thread.UncaughtExceptionHandler javaHandler = (Thread.UncaughtExceptionHandler) handler;
            javaHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
