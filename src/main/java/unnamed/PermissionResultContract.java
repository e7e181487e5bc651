/*
 * Parses an activity result by kind: kind 0 turns a permission request result into a map from
 * permission name to granted flag, and any other kind wraps the intent and result code in an
 * ActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PermissionResultContract extends ActivityResultContract {
  public final int kind;

  public PermissionResultContract(int i) {
    this.kind = i;
  }

  @Override
  public final Object parseResult(Intent intent, int i) {
    switch (kind) {
      case 0:
        // A code other than RESULT_OK, a null intent or missing extras yields
        // EmptyMap.INSTANCE.
        if (i == Activity.RESULT_OK && intent != null) {
          String[] stringArrayExtra =
              intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
          int[] intArrayExtra =
              intent.getIntArrayExtra(
                  "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
          if (intArrayExtra == null || stringArrayExtra == null) {
            return EmptyMap.INSTANCE;
          }
          ArrayList arrayList = new ArrayList(intArrayExtra.length);
          // A grant value of 0, PackageManager.PERMISSION_GRANTED, maps to TRUE and every other
          // value to FALSE.
          for (int i2 : intArrayExtra) {
            arrayList.add(i2 == 0 ? Boolean.TRUE : Boolean.FALSE);
          }
          // Null names are removed before pairing, and names are then paired with results by
          // position.
          List listFilterNotNull = ArrayOpsKt.filterNotNull(stringArrayExtra);
          Iterator itIterator = listFilterNotNull.iterator();
          Iterator itIterator2 = arrayList.iterator();
          ArrayList arrayList2 =
              new ArrayList(
                  Math.min(
                      CollectionUtil.sizeOrDefault(listFilterNotNull),
                      CollectionUtil.sizeOrDefault(arrayList)));
          // Pairing stops at the shorter list; e.g. three names and two results give two pairs.
          while (itIterator.hasNext() && itIterator2.hasNext()) {
            arrayList2.add(new Pair(itIterator.next(), itIterator2.next()));
          }
          return MapsKt.listToMap(arrayList2);
        }
        return EmptyMap.INSTANCE;
      case 1:
        return new ActivityResult(intent, i);
      default:
        return new ActivityResult(intent, i);
    }
  }
}
