package unnamed;

/** A named security-token provider entry (for instance "FIDO"). */
public final class SecurityTokenProvider {
    public final String name;

    public SecurityTokenProvider(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
