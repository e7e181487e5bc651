package unnamed;

import java.lang.annotation.Annotation;

/** A ProtoAnnotation value made at run time, for a given field number. */
public final class AnnotationFactory implements ProtoAnnotation {
    public final int tag;

    public AnnotationFactory(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtoAnnotation.class;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProtoAnnotation && ((ProtoAnnotation) o).tag() == tag;
    }

    @Override
    public int hashCode() {
        // As the Annotation contract asks: (127 * "tag".hashCode()) ^ value.
        return (127 * "tag".hashCode()) ^ tag;
    }

    @Override
    public String toString() {
        return "@" + ProtoAnnotation.class.getName() + "(tag=" + tag + ")";
    }
}
