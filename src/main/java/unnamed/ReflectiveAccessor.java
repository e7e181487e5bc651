package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates instances of a class through its public no-argument constructor, looked up once.
 */
public abstract class ReflectiveAccessor {
    public final Class type;
    public final Constructor constructor;

    public ReflectiveAccessor(Class cls) throws NoSuchMethodException {
        this.type = cls;
        this.constructor = cls.getConstructor();
    }

    public Object newInstance() throws InstantiationException, IllegalAccessException, InvocationTargetException {
        return constructor.newInstance();
    }
}
