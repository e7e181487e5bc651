/*
 * Holds the passkey policy values, compares them by content and writes them to a Parcel as fields
 * 1 to 3 inside an object header.
 */
package unnamed;

import android.os.Parcel;

import java.util.Arrays;

/** Passkey policy of a credential request: whether it is on, its challenge and relying party. */
public final class PolicyOptions extends ParcelableBase {
    public static final android.os.Parcelable.Creator<PolicyOptions> CREATOR = new ParcelCreators(12);
    public final boolean enabled;
    public final byte[] challenge;
    public final String rpId;

    public PolicyOptions(boolean enabled, byte[] challenge, String rpId) {
        this.enabled = enabled;
        this.challenge = challenge;
        this.rpId = rpId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PolicyOptions)) {
            return false;
        }
        PolicyOptions other = (PolicyOptions) o;
        // challenge is compared by content, so equal bytes in separate arrays count as equal.
        return enabled == other.enabled && Arrays.equals(challenge, other.challenge) && Equality.objectsEqual(rpId, other.rpId);
    }

    @Override
    public int hashCode() {
        // The challenge adds its content hash, matching equals.
        return Arrays.hashCode(new Object[] {enabled, Arrays.hashCode(challenge), rpId});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        // Field 1, size 4, holds the flag as the int 1 or 0.
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        // A null challenge is skipped, leaving no field 2.
        if (challenge != null) {
            int field = ParcelWriter.beginVariable(parcel, 2);
            parcel.writeByteArray(challenge);
            ParcelWriter.finishVariable(parcel, field);
        }
        ParcelWriter.writeString(parcel, 3, rpId);
        // Closes the header begun at start.
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
