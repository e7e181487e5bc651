/*
 * Names a feature by name and version; two instances are equal only when both match, and hashCode
 * mixes both so equal features hash alike.
 */
package unnamed;

/** A named, versioned service feature. */
public final class TelemetryType {
    public final String name;
    public final long version;

    public TelemetryType(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TelemetryType && name.equals(((TelemetryType) o).name) && version == ((TelemetryType) o).version;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Long.hashCode(version);
    }

    @Override
    public String toString() {
        return "Feature{name=" + name + ", version=" + version + "}";
    }
}
