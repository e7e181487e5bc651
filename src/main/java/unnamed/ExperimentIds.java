/*
 * Value object pairing a byte array with a list. Arrays are compared, hashed and printed by
 * content through Arrays, and the list by its own equals and hashCode, with a null list equal only
 * to null. The constructor keeps the given references without copying.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ExperimentIds extends ExperimentIdsBase {
    public final byte[] clearBlob;
    public final List encryptedBlob;

    public ExperimentIds(byte[] clearBlob, ArrayList encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof ExperimentIdsBase) {
            ExperimentIdsBase other = (ExperimentIdsBase)obj;
            if (Arrays.equals(this.clearBlob,
                    other instanceof ExperimentIds ? ((ExperimentIds)other).clearBlob : ((ExperimentIds)other).clearBlob)) {
                List list = this.encryptedBlob;
                if (list == null ? ((ExperimentIds)other).encryptedBlob == null : list.equals(((ExperimentIds)other).encryptedBlob)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null array and a null list each contribute 0, so both fields being null gives 1000003
        // times 0xF4243, wrapped to int.
        int hash = Arrays.hashCode(this.clearBlob);
        List list = this.encryptedBlob;
        int listHash = list == null ? 0 : list.hashCode();
        return (1000003 * (0xF4243 ^ hash)) ^ listHash;
    }

    @Override
    public String toString() {
        // Arrays.toString renders a null array as "null", so toString never fails on either field.
        String arrayString = Arrays.toString(this.clearBlob);
        return "ExperimentIds{clearBlob=" + arrayString + ", encryptedBlob=" + this.encryptedBlob + "}";
    }
}
