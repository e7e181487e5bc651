/*
 * Static array helpers: range copies through System.arraycopy, range-checked copies into new
 * arrays, dropping nulls, index lookup that returns null instead of throwing, and reading the sole
 * element of a char array. Each getClass() call on an array argument serves only as a null check,
 * throwing NullPointerException before any copying starts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;

public abstract class ArrayOpsKt extends RangeChecks {
  /**
   * Copies bArr[i2, i3) into bArr2 starting at index i, so i is the destination offset, i2 the
   * source start and i3 the exclusive source end; e.g. i=0, i2=2, i3=5 copies three bytes.
   */
  public static void copyByteRange(int i, int i2, int i3, byte[] bArr, byte[] bArr2) {
    bArr.getClass();
    bArr2.getClass();
    System.arraycopy(bArr, i2, bArr2, i, i3 - i2);
  }

  public static void copyObjectRange(int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
    objArr.getClass();
    objArr2.getClass();
    System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
  }

  /**
   * Same meaning as copyByteRange with the arrays first: iArr[i2, i3) goes to iArr2 starting at i.
   */
  public static void copyIntRange(
      int[] iArr, int[] iArr2, int i, int i2, int i3) {
    iArr.getClass();
    iArr2.getClass();
    System.arraycopy(iArr, i2, iArr2, i, i3 - i2);
  }

  /**
   * i3 is a bit mask of defaulted arguments: bit 4 resets the source start i to 0 and bit 8 uses
   * the whole source length as the end instead of i2; the destination offset is always 0. With
   * mask 12 on a 7-element array, all 7 elements land at objArr2[0..6].
   */
  public static void copyObjectRange$default(
      int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
    int i4 = 0;
    if ((i3 & 4) != 0) {
      i = 0;
    }
    int length = (i3 & 8) != 0 ? objArr.length : i2;
    objArr.getClass();
    objArr2.getClass();
    System.arraycopy(objArr, i, objArr2, i4, length - i);
  }

  public static byte[] copyOfRangeBytes(byte[] bArr, int i, int i2) {
    bArr.getClass();
    // The end index and array length go to checkToIndex before copying, because Arrays.copyOfRange
    // alone pads with zeros when the end passes the length.
    RangeChecks.checkToIndex(i2, bArr.length);
    byte[] bArrCopyOfRange = java.util.Arrays.copyOfRange(bArr, i, i2);
    bArrCopyOfRange.getClass();
    return bArrCopyOfRange;
  }

  public static Object[] copyOfRangeObjects(Object[] objArr, int i, int i2) {
    objArr.getClass();
    RangeChecks.checkToIndex(i2, objArr.length);
    Object[] objArrCopyOfRange = java.util.Arrays.copyOfRange(objArr, i, i2);
    objArrCopyOfRange.getClass();
    return objArrCopyOfRange;
  }

  /**
   * Keeps the non-null elements in their original order in a new list; an empty or all-null array
   * gives an empty list.
   */
  public static ArrayList filterNotNull(Object[] objArr) {
    ArrayList arrayList = new ArrayList();
    for (Object obj : objArr) {
      if (obj != null) {
        arrayList.add(obj);
      }
    }
    return arrayList;
  }

  /**
   * A negative or too-large index returns null, which callers cannot tell apart from a null
   * element stored at a valid index.
   */
  public static Object getOrNull(Object[] objArr, int i) {
    objArr.getClass();
    if (i < 0 || i >= objArr.length) {
      return null;
    }
    return objArr[i];
  }

  /**
   * An empty array throws NoSuchElementException, and more than one element goes to Checks.fail.
   */
  public static char single(char[] cArr) {
    int length = cArr.length;
    if (length == 0) {
      throw new NoSuchElementException("Array is empty.");
    }
    if (length == 1) {
      return cArr[0];
    }
    Checks.fail("Array has more than one element.");
    return '\0';
  }
}
