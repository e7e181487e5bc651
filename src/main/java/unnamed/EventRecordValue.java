/*
 * Holds a privacy context as its only compared, hashed and encoded state.
 */
package unnamed;

/** Event record whose only encoded part is its privacy context. */
public final class EventRecordValue extends EventRecord {
    public final PRequest privacyContext;

    public EventRecordValue(PRequest privacyContext) {
        this.privacyContext = privacyContext;
    }

    @Override
    public boolean equals(Object o) {
        // The comparison is null-safe: two values with null contexts are equal.
        return o instanceof EventRecordValue && java.util.Objects.equals(privacyContext, ((EventRecordValue) o).privacyContext);
    }

    @Override
    public int hashCode() {
        // A null context hashes to 1000003.
        return (privacyContext == null ? 0 : privacyContext.hashCode()) ^ 1000003;
    }

    @Override
    public String toString() {
        // productIdOrigin always prints IdOrigin.EVENT_OVERRIDE. It is not a field of this object.
        return "ComplianceData{privacyContext=" + privacyContext + ", productIdOrigin=" + IdOrigin.EVENT_OVERRIDE + "}";
    }
}
