/*
 * Value object wrapping an optional origin product id, with equality, hashing and a readable
 * string all based on that one id.
 */
package unnamed;

public final class ExternalPRequestContext extends ProductMessage {
    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(Integer num) {
        this.originAssociatedProductId = num;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductMessage) {
            Integer num = this.originAssociatedProductId;
            Integer originAssociatedProductId = ((ExternalPRequestContext) obj).originAssociatedProductId;
            // Null-safe comparison: two null ids count as equal.
            return num == null ? originAssociatedProductId == null : num.equals(originAssociatedProductId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.originAssociatedProductId;
        // XOR with the constant mixes the id's hash; a null id gives 0 ^ 1000003 = 1000003.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }
}
