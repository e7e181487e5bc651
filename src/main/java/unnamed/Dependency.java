/*
 * Value object for a dependency on a component key, with a type code and an injection code. Type 1
 * prints as required, 0 as optional and anything else as set; injection 0, 1 and 2 print as
 * direct, provider and deferred. Equality and hashing cover all three fields.
 */
package unnamed;

public final class Dependency {
    /**
     * Shorthand for a required (type 1), direct (injection 0) dependency.
     */
    public static Dependency of(final Class<?> cls) {
        return new Dependency(cls, 1, 0);
    }

    public final ComponentKey anInterface;
    public final int type;
    public final int injection;

    public Dependency(final ComponentKey aInterface, final int type, final int injection) {
        this.anInterface = aInterface;
        this.type = type;
        this.injection = injection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Dependency)) {
            return false;
        }
        final Dependency dependency = (Dependency) obj;
        return this.anInterface.equals(dependency.anInterface) && this.type == dependency.type && this.injection == dependency.injection;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the multiplier 1000003, so dependencies that are equal
        // under equals get equal hashes.
        return ((((this.anInterface.hashCode() ^ 0xF4243) * 1000003) ^ this.type) * 1000003) ^ this.injection;
    }

    @Override
    public final String toString() {
		final StringBuilder builder = new StringBuilder("Dependency{anInterface=").append(this.anInterface).append(", type=")
				.append((this.type == 1) ? "required" : ((this.type == 0) ? "optional" : "set")).append(", injection=");
		final String injectionName;
		if (this.injection == 0) {
			injectionName = "direct";
		} else if (this.injection == 1) {
			injectionName = "provider";
		} else if (this.injection == 2) {
			injectionName = "deferred";
		} else {
			// An injection code outside 0..2 makes toString throw instead of printing.
			throw new AssertionError(EncoderMaps.concat(this.injection, "Unsupported injection: "));
		}
		return EncoderMaps.join(builder, injectionName, "}");
	}

    public Dependency(final Class<?> cls, final int n, final int n2) {
        this(ComponentKey.forClass(cls), n, n2);
    }
}
