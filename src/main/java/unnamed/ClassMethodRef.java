/*
 * Reflective accessor built for a given class; construction can throw NoSuchMethodException.
 */
package unnamed;

public final class ClassMethodRef extends ReflectiveAccessor {
    public ClassMethodRef(Class cls) throws NoSuchMethodException {
        super(cls);
    }
}
