/*
 * Boolean key in the TypedKey ordering, using the type code from typeCode((byte) -32) for kind,
 * comparison and hashing alike.
 */
package unnamed;

import java.util.Arrays;

public final class FlagKey extends TypedKey {
  public final boolean value;

  public FlagKey(boolean z) {
    this.value = z;
  }

  @Override
  public final int compareTo(Object obj) {
    TypedKey typedKey = (TypedKey) obj;
    int iKind = typedKey.kind();
    int iTypeCode = typeCode((byte) -32);
    // Orders by type code first, then false before true.
    if (iTypeCode != iKind) {
      return iTypeCode - typedKey.kind();
    }
    FlagKey flagKey = (FlagKey) typedKey;
    // False maps to 20 and true to 21, so the result is -1, 0 or 1; e.g. false compared with true
    // gives 20 - 21 = -1.
    int i = true == this.value ? 21 : 20;
    return i - (true != flagKey.value ? 20 : 21);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact class, so keys of another TypedKey type are never equal to this one.
    if (obj == null || FlagKey.class != obj.getClass()) {
      return false;
    }
    return this.value == ((FlagKey) obj).value;
  }

  @Override
  public final int hashCode() {
    // The hash combines the type code and the value, matching equals, which compares only the
    // value within this class.
    Object[] objArr = {Integer.valueOf(typeCode((byte) -32)), Boolean.valueOf(this.value)};
    return java.util.Arrays.hashCode(objArr);
  }

  @Override
  public final int kind() {
    return typeCode((byte) -32);
  }

  @Override
  public final String toString() {
    return Boolean.toString(this.value);
  }
}
