/*
 * ClassRef wrapper around a Java Class. Equality and hash code come from the wrapped class, and
 * toString appends a note that Kotlin reflection is not available.
 */
package unnamed;

public final class JavaClassReference implements ClassRef {
    public final Class type;

    public JavaClassReference(Class cls) {
        this.type = cls;
    }

    @Override
    public Class getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof JavaClassReference) && this.type.equals(((JavaClassReference) obj).type);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public String toString() {
        String s = this.type.toString();
        return s + " (Kotlin reflection is not available)";
    }
}
