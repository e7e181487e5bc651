/*
 * Names a field for encoders and carries its annotations keyed by annotation type. Equality,
 * hashing and getProperty all work from the name and this map.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

/** A field name plus its annotations (for instance its ProtoAnnotation tag). */
public class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        // The empty map means such a descriptor has no properties, so getProperty returns null for
        // every type.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public final <T extends Annotation> T getProperty(Class<T> type) {
        // Returns null when the type is absent. type.cast throws ClassCastException if the stored
        // value is not of that type.
        return type.cast(properties.get(type));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) o;
        // Two descriptors with the same name but different annotations are not equal.
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        // Only the annotation values are printed. Their type keys are left out.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
