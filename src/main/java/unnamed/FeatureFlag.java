/*
 * Flags register themselves in the static REGISTRY when constructed. isEnabled does not call
 * computeDefault; it checks FeatureFlags.supportedValues for the flag's name, or for name plus
 * ":dev" on eng and userdebug builds only.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag {
  public static final HashSet REGISTRY = new HashSet();
  public final String key;
  public final String name;

  public FeatureFlag(String str, String str2) {
    this.key = str;
    this.name = str2;
    HashSet hashSet = REGISTRY;
    hashSet.add(this);
  }

  public abstract boolean computeDefault();

  public boolean isEnabled() {
    HashSet hashSet = FeatureFlags.supportedValues;
    String str = this.name;
    if (hashSet.contains(str)) {
      return true;
    }
    // E.g. a supported value "x:dev" enables flag x on an eng build but not on a user build.
    return ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE))
        && hashSet.contains(str + ":dev");
  }
}
