package unnamed;

import java.io.Serializable;

/**
 * A reference to a named member of owner. Its reflected form is computed once; without full
 * reflection it is the reference itself.
 */
public abstract class ReflectionBase implements KCallable, Serializable {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    /** Bit 0 of flags: the owner is a Kotlin package (top-level member). Bit 1: synthetic Java property. */
    public final boolean isTopLevel;
    public final boolean synthetic;
    private transient KCallable reflected;

    public ReflectionBase(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = (flags & 1) == 1;
        this.synthetic = (flags & 2) == 2;
    }

    public abstract KCallable computeReflected();

    public final KCallable compute() {
        KCallable result = reflected;
        if (result == null) {
            result = computeReflected();
            reflected = result;
        }
        return result;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReflectionBase) || other.getClass() != getClass()) {
            return false;
        }
        ReflectionBase ref = (ReflectionBase) other;
        return Equality.areEqual(owner, ref.owner) && name.equals(ref.name) && signature.equals(ref.signature)
                && Equality.areEqual(receiver, ref.receiver);
    }

    @Override
    public int hashCode() {
        return ((owner == null ? 0 : owner.hashCode()) * 31 + name.hashCode()) * 31 + signature.hashCode();
    }

    @Override
    public String toString() {
        return "property " + name + " (Kotlin reflection is not available)";
    }
}
