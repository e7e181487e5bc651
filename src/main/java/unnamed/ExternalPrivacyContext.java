/*
 * A value wrapper around one ExternalPRequestContext, whose equality, hash code and text all come
 * from the wrapped object.
 */
package unnamed;

public final class ExternalPrivacyContext extends PRequest {
    public final ExternalPRequestContext prequest;

    public ExternalPrivacyContext(ExternalPRequestContext prequest) {
        this.prequest = prequest;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PRequest) {
            return this.prequest.equals(((ExternalPrivacyContext) ((PRequest) o)).prequest);
        }
        return false;
    }

    public int hashCode() {
        // XOR with 1000003 keeps the rule that equal wrappers hash the same, since it is applied
        // to equal inner hashes.
        return this.prequest.hashCode() ^ 1000003;
    }

    public String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }
}
