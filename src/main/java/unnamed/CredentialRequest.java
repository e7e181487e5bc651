/*
 * A parcelable request that bundles a credential flag, request options, a tag, two policy option
 * objects and a few flags. The full constructor rejects a null credential or null options and
 * replaces null policies with default instances. Because of this, equals, hashCode and
 * writeToParcel only ever see policy objects. Fields are written as numbered entries inside a
 * single object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CredentialRequest extends ParcelableBase {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new ParcelCreators(10);

    public final BooleanParcel credential;

    public final RequestOptions options;

    public final String tag;

    public final boolean requireFlag;

    public final int retryCount;

    public final PolicyOptions policyA;

    public final ExtraOptions policyB;

    public final boolean isRetry;

    /** The credential options asked for, when this request was built from them. */
    public java.util.List credentialOptions = java.util.Collections.emptyList();

    /** A get request for the given credential options, with default settings otherwise. */
    public CredentialRequest(java.util.List credentialOptions) {
        // Defaults are built first and credentialOptions is set afterwards. credentialOptions
        // takes no part in equals, hashCode or the parcel, so requests that differ only in their
        // option lists compare equal.
        this(new BooleanParcel(false), new RequestOptions(new RangeSpec(-1, -1, 0, true), false), null, false, 0, null, null, false);
        this.credentialOptions = credentialOptions;
    }

    public CredentialRequest(
            BooleanParcel credential,
            RequestOptions options,
            String tag,
            boolean requireFlag,
            int retryCount,
            PolicyOptions policyA,
            ExtraOptions policyB,
            boolean isRetry
    ) {
        Utils.checkNotNull(credential);
        this.credential = credential;
        Utils.checkNotNull(options);
        this.options = options;
        this.tag = tag;
        this.requireFlag = requireFlag;
        this.retryCount = retryCount;
        // Null policies become default instances, which keeps later comparisons and parcel writes
        // free of null handling.
        this.policyA = policyA == null ? new PolicyOptions(false, null, null) : policyA;
        this.policyB = policyB == null ? new ExtraOptions(null, false) : policyB;
        this.isRetry = isRetry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CredentialRequest)) {
            return false;
        }
        CredentialRequest result = ((CredentialRequest) obj);
        return Equality.objectsEqual(credential, result.credential)
                && Equality.objectsEqual(options, result.options)
                && Equality.objectsEqual(this.policyA, result.policyA)
                && Equality.objectsEqual(this.policyB, result.policyB)
                && Equality.objectsEqual(tag, result.tag)
                && requireFlag == result.requireFlag
                && retryCount == result.retryCount
                && isRetry == result.isRetry;
    }

    @Override
    public final int hashCode() {
        // Hashes the same eight fields that equals compares, boxing the primitives, so equal
        // requests produce equal hashes.
        return Arrays.hashCode(
                new Object[]{credential, options, policyA, policyB, tag, requireFlag, retryCount, isRetry});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here is needed by finishObjectHeader at the end, so every entry
        // must be written between these two calls.
        int startPosition = ParcelWriter.beginObjectHeader(dest, 20293);

        ParcelWriter.writeParcelable(dest, 1, credential, flags);
        ParcelWriter.writeParcelable(dest, 2, options, flags);
        ParcelWriter.writeString(dest, 3, tag);
        // Each primitive entry is a header carrying its field id and size 4, followed by the int.
        // Booleans are written as 1 or 0, and the ids 1 to 8 identify each entry.
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(requireFlag ? 1 : 0);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(retryCount);
        ParcelWriter.writeParcelable(dest, 6, this.policyA, flags);
        ParcelWriter.writeParcelable(dest, 7, this.policyB, flags);
        ParcelWriter.writeHeader(dest, 8, 4);
        dest.writeInt(isRetry ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, startPosition);
    }
}
