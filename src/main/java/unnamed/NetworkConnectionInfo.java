/*
 * Value object that pairs a network type with a mobile subtype. equals, hashCode and toString each
 * use both fields, and a null field is allowed in all three.
 */
package unnamed;

/** Immutable network connection info. */
public final class NetworkConnectionInfo extends NetworkInfo {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any NetworkInfo passes this test, but the field comparison below casts it to
        // NetworkConnectionInfo.
        if (o instanceof NetworkInfo) {
            NetworkInfo other = (NetworkInfo) o;
            NetworkType networkType = this.networkType;
            // A null field matches only a null field; otherwise the field's own equals decides.
            if (networkType == null ? ((NetworkConnectionInfo) other).networkType == null : networkType.equals(((NetworkConnectionInfo) other).networkType)) {
                MobileSubtype mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null ? ((NetworkConnectionInfo) other).mobileSubtype == null : mobileSubtype.equals(((NetworkConnectionInfo) other).mobileSubtype)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        NetworkType networkType = this.networkType;
        // A null field counts as 0 in the hash. With both fields null, (0 ^ 1000003) * 1000003
        // overflows int to -721379959, and XOR with 0 keeps that value.
        int hash = ((networkType == null ? 0 : networkType.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype mobileSubtype = this.mobileSubtype;
        return hash ^ (mobileSubtype != null ? mobileSubtype.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + networkType + ", mobileSubtype=" + mobileSubtype + "}";
    }
}
