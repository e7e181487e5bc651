/*
 * Wraps one ClientInfoBase as a client-info value whose client kind is always ANDROID_FIREBASE.
 * Equality, hash and text form depend only on that wrapped Android info plus the fixed kind.
 */
package unnamed;

public final class FirebaseClientInfo extends AbstractClientInfo {
    /**
     * Must be non-null, because equals, hashCode and toString all read it.
     */
    public final ClientInfoBase androidClientInfo;

    public FirebaseClientInfo(ClientInfoBase androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof AbstractClientInfo) {
            AbstractClientInfo other = (AbstractClientInfo) object;
            ClientKind clientType = ClientKind.ANDROID_FIREBASE;
            // the client type is always ANDROID_FIREBASE, so only the Android info is compared
            if (clientType.equals(clientType) && this.androidClientInfo.equals(((FirebaseClientInfo) other).androidClientInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash folds the constant kind hash with 1000003, then XORs in the Android info's
        // hash, so wrappers of equal Android info hash alike.
        int hash = (ClientKind.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003;
        return this.androidClientInfo.hashCode() ^ hash;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + ClientKind.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidClientInfo + "}";
    }
}
