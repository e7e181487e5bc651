/*
 * Key that pairs a component type with a qualifier annotation type, used to look up providers in
 * the registry. Keys built by of or forClass take the Unqualified marker as their qualifier.
 */
package unnamed;

/** Registry key of a component: its type, optionally qualified by an annotation type. */
public final class ComponentKey {
    public final Class<?> qualifier;
    public final Class<?> type;

    public ComponentKey(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static ComponentKey of(Class<?> type) {
        return new ComponentKey(Unqualified.class, type);
    }

    public static ComponentKey forClass(Class<?> type) {
        return of(type);
    }

    public static ComponentKey qualified(Class<?> qualifier, Class<?> type) {
        return new ComponentKey(qualifier, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // Both parts must match, so the same type under another qualifier is a different key.
        return type.equals(other.type) && qualifier.equals(other.qualifier);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys hash alike.
        return type.hashCode() * 31 + qualifier.hashCode();
    }

    @Override
    public String toString() {
        // An unqualified key prints as the bare class name; a qualified one prints as "@", the
        // qualifier name, a space, then the type name.
        return qualifier == Unqualified.class ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }

    /** Marks a key without qualifier. */
    public @interface Unqualified {
    }
}
