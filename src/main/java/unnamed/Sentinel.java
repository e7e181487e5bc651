package unnamed;

/** A marker object that stands for a stored null (compared by identity). */
public final class Sentinel {
    public final String name;

    public Sentinel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
