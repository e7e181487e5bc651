/*
 * A Step applied to a MutablePreferences store that adds tag to the string set under setKey,
 * tracks a running count in COUNT_KEY and the latest tag in LAST_TAG_KEY. When the count is at 29,
 * the smallest string in any stored set is evicted first, so the count stays at 29. apply returns
 * null on every path.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class TagSetUpdater implements Step {
  public final String tag;
  public final String value;
  public final StringKey setKey;

  public TagSetUpdater(TagStore tagStore, String str, String str2, StringKey stringKey) {
    this.tag = str;
    this.value = str2;
    this.setKey = stringKey;
  }

  @Override
  public final Object apply(Object obj) {
    MutablePreferences stateStore = (MutablePreferences) obj;
    String str = this.tag;
    // A repeat of the last tag changes nothing when keyFor finds no key or one with the same
    // value; otherwise TagStore.remove is applied and tag is added to the set, with count and last
    // tag left as they were.
    if (((String) StoreOps.get(stateStore, TagStore.LAST_TAG_KEY, "")).equals(str)) {
      StringKey stringKeyKeyFor = TagStore.keyFor(stateStore, str);
      if (stringKeyKeyFor == null || stringKeyKeyFor.value.equals(this.value)) {
        return null;
      }
      TagStore.remove(stateStore, str);
      // The stored set is copied before adding, so the collection read from the store is not
      // changed in place.
      HashSet hashSet = new HashSet((Collection) StoreOps.get(stateStore, this.setKey, new HashSet()));
      hashSet.add(str);
      stateStore.setUnchecked(this.setKey, hashSet);
      return null;
    }
    long jLongValue = ((Long) StoreOps.get(stateStore, TagStore.COUNT_KEY, 0L)).longValue();
    // At the cap, evict the smallest value found in any stored set before adding a new one.
    if (jLongValue + 1 == 30) {
      long jLongValue2 = ((Long) StoreOps.get(stateStore, TagStore.COUNT_KEY, 0L)).longValue();
      Set set = new HashSet();
      String str2 = null;
      String str3 = "";
      for (Map.Entry entry : (Set<Map.Entry>) stateStore.asMap().entrySet()) {
        if (entry.getValue() instanceof Set) {
          Set set2 = (Set) entry.getValue();
          Iterator it = set2.iterator();
          while (it.hasNext()) {
            String str4 = (String) it.next();
            // The smallest string by String.compareTo across all Set-valued entries wins, with
            // ties keeping the first one found, and its entry's name is remembered for the write
            // below.
            if (str2 == null || str2.compareTo(str4) > 0) {
              str2 = str4;
              str3 = ((StringKey) entry.getKey()).value;
              set = set2;
            }
          }
        }
      }
      // The set minus the evicted string is written back under a new StringKey with the remembered
      // name.
      HashSet hashSet2 = new HashSet(set);
      hashSet2.remove(str2);
      stateStore.setUnchecked(new StringKey(str3), hashSet2);
      jLongValue2--;
      stateStore.setUnchecked(TagStore.COUNT_KEY, Long.valueOf(jLongValue2));
      jLongValue = jLongValue2;
    }
    // Adds the tag to a copy of the set, stores it, raises the count by one and records the tag as
    // the last one.
    HashSet hashSet3 = new HashSet((Collection) StoreOps.get(stateStore, this.setKey, new HashSet()));
    hashSet3.add(str);
    stateStore.setUnchecked(this.setKey, hashSet3);
    stateStore.setUnchecked(TagStore.COUNT_KEY, Long.valueOf(jLongValue + 1));
    stateStore.setUnchecked(TagStore.LAST_TAG_KEY, str);
    return null;
  }
}
