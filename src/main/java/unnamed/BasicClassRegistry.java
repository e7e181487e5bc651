/*
 * Finds by reflection whether a class has a public static messageInfo() that returns a Provider,
 * then calls it to obtain that class's Provider; the kind 1 registry turns down every class.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Kind 0 (DEFAULT) provides for message classes that describe themselves through a public static
 * messageInfo() returning a Provider; kind 1 provides for none.
 */
public final class BasicClassRegistry implements ClassRegistry {
    public static final BasicClassRegistry DEFAULT = new BasicClassRegistry(0);

    public final int kind;

    public BasicClassRegistry(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean provides(Class cls) {
        // Kind 1 answers false without using reflection.
        return kind == 0 && infoMethod(cls) != null;
    }

    @Override
    public Provider get(Class cls) {
        // Under kind 0, a class without a suitable method fails with the unsupported-type message;
        // any other kind always fails here.
        Method method = kind == 0 ? infoMethod(cls) : null;
        if (method == null) {
            throw new IllegalStateException(kind == 0
                    ? "Unsupported message type: " + cls.getName()
                    : "This should never be called.");
        }
        try {
            // A null receiver works because only static methods pass infoMethod; an exception
            // thrown inside messageInfo arrives wrapped and is rethrown with the class name.
            return (Provider) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to get message info for " + cls.getName(), e);
        }
    }

    private static Method infoMethod(Class cls) {
        try {
            // getMethod finds only public methods, inherited ones included, and only the overload
            // that takes no arguments.
            Method method = cls.getMethod("messageInfo");
            return java.lang.reflect.Modifier.isStatic(method.getModifiers())
                    && Provider.class.isAssignableFrom(method.getReturnType()) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
