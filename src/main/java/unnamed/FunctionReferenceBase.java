/*
 * Base of function objects that refer to a method by name and JVM signature, optionally bound to a
 * receiver. Two references are equal when name, signature, flags, arity, receiver and owning class
 * all match; the hash uses only owning class, name and signature, which stays consistent with that
 * equality.
 */
package unnamed;

import java.io.Serializable;

/**
 * A function object standing for a named method (ownerClass.name with the JVM signature), bound
 * to owner when the reference has a receiver.
 */
public abstract class FunctionReferenceBase extends Lambda implements Serializable {
    public final Object owner;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReferenceBase(int arity, Object owner, Class ownerClass, String name, String signature, int flags) {
        super(arity);
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    /** An unbound reference, without a receiver. */
    public FunctionReferenceBase(int arity, Class ownerClass, String name, String signature, int flags) {
        this(arity, null, ownerClass, name, signature, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FunctionReferenceBase)) {
            return false;
        }
        FunctionReferenceBase ref = (FunctionReferenceBase) other;
        return name.equals(ref.name) && signature.equals(ref.signature) && flags == ref.flags
                && arity == ref.arity && Equality.areEqual(owner, ref.owner) && Equality.areEqual(ownerClass, ref.ownerClass);
    }

    @Override
    public int hashCode() {
        // e.g. a null ownerClass contributes 0, so the hash is name.hashCode() * 31 +
        // signature.hashCode().
        return ((ownerClass == null ? 0 : ownerClass.hashCode() * 31) + name.hashCode()) * 31 + signature.hashCode();
    }

    @Override
    public String toString() {
        // Names only the method, since no reflection data is used.
        return "function " + name + " (Kotlin reflection is not available)";
    }
}
