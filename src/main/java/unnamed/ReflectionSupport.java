/*
 * Picks a reflection factory once, at class load: the full implementation if it loads and can be
 * created, otherwise a plain ReflectionFactory. getKotlinClass builds a new JavaClassReference on
 * each call.
 */
package unnamed;

public abstract class ReflectionSupport {
    public static final ReflectionFactory factory;

    static {
        // Falls back to the plain factory when the reflection implementation is unavailable.
        ReflectionFactory obj = null;
        try {
            obj = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }
        factory = obj == null ? new ReflectionFactory() : obj;
    }

    public static JavaClassReference getKotlinClass(Class cls) {
        return new JavaClassReference(cls);
    }
}
