/*
 * A suspendable step that merges entries from a SharedPreferences-backed source into a copy of
 * existing preferences without overwriting keys already present. invoke creates a fresh instance
 * bound to the source, target and continuation, then runs proceed with the unit value. proceed
 * reads every source entry, keeps those whose keys are in the source's key set (or all of them
 * when that set is null), drops keys the target already has, and adds the rest when they are
 * Boolean, Float, Integer, Long, String or Set. It returns a new MutablePreferences built with
 * flag true; the target is only read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SharedPreferencesMigration extends SuspendBlock implements TriFunction {
    public PreferencesSource source;

    public MutablePreferences target;

    public SharedPreferencesMigration(int n, Resumable completion) {
        super(n, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PreferencesSource shim = (PreferencesSource) obj;
        MutablePreferences catalog = (MutablePreferences) obj2;
        Resumable dispatcher = (Resumable) obj3;
        // A new instance per call holds this invocation's source and target, so invoke never
        // writes the receiver's own fields.
        SharedPreferencesMigration sharedPreferencesMigration$migrate$2 = new SharedPreferencesMigration(3, dispatcher);
        sharedPreferencesMigration$migrate$2.source = shim;
        sharedPreferencesMigration$migrate$2.target = catalog;
        UnitValue unit = UnitValue.INSTANCE;
        return sharedPreferencesMigration$migrate$2.proceed(unit);
    }

    @Override
    public final Object proceed(Object obj) {
        Utils.rethrowIfFailure(obj);
        PreferencesSource sourcePrefs = this.source;
        MutablePreferences currentData = this.target;
        Set<StringKey> currentKeys = currentData.asMap().keySet();
        // Existing keys are flattened to plain strings so they can be compared with the source's
        // string keys.
        ArrayList currentKeysStrings = new ArrayList(CollectionUtil.sizeOrDefault(currentKeys));
        Iterator currentKeysIterator = currentKeys.iterator();
        while (currentKeysIterator.hasNext()) currentKeysStrings.add(((StringKey) currentKeysIterator.next()).value);
        Map<String, ?> unfiltered = sourcePrefs.prefs.getAll();
        unfiltered.getClass();
        LinkedHashMap filtered = new LinkedHashMap();
        Set<String> included = sourcePrefs.keys;
        Iterator unfilteredIterator = unfiltered.entrySet().iterator();
        while (unfilteredIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) unfilteredIterator.next();
            // A null key set means migrate everything; for example, source {a:1, b:2} with keys
            // {a} keeps only a.
            if ((included == null) || included.contains(entry.getKey())) filtered.put(entry.getKey(), entry.getValue());
        }
        LinkedHashMap<String, Object> deduped = new LinkedHashMap(MapsKt.mapCapacity(filtered.size()));
        Iterator<Map.Entry> filteredIterator = filtered.entrySet().iterator();
        while (filteredIterator.hasNext()) {
            Map.Entry entry = filteredIterator.next();
            Object value = entry.getValue();
            if (value instanceof Set) value = ListUtil.copyOf((Iterable) value);
            deduped.put((String) entry.getKey(), value);
        }
        LinkedHashMap novel = new LinkedHashMap();
        Iterator<Map.Entry<String, Object>> dedupedIterator = deduped.entrySet().iterator();
        while (dedupedIterator.hasNext()) {
            Map.Entry<String, Object> entry = dedupedIterator.next();
            // Existing keys win: with target {a:5} and filtered source {a:1, c:3}, only c is
            // added, so a stays 5.
            if (!currentKeysStrings.contains(entry.getKey())) novel.put(entry.getKey(), entry.getValue());
        }
        // Works on a copy of the target's map, so the target object itself is left unchanged.
        LinkedHashMap<StringKey, Object> storeEntries = new LinkedHashMap<>(currentData.asMap());
        MutablePreferences mutable = new MutablePreferences(storeEntries, false);
        Iterator<Map.Entry<String, Object>> novelIterator = novel.entrySet().iterator();
        while (novelIterator.hasNext()) {
            Map.Entry<String, Object> entry = novelIterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values of any other type are skipped without error.
            if (value instanceof Boolean) mutable.setUnchecked(new StringKey(key), value);
            else if (value instanceof Float) mutable.setUnchecked(new StringKey(key), value);
            else if (value instanceof Integer) mutable.setUnchecked(new StringKey(key), value);
            else if (value instanceof Long) mutable.setUnchecked(new StringKey(key), value);
            else if (value instanceof String) mutable.setUnchecked(new StringKey(key), value);
            else if (value instanceof Set) mutable.setUnchecked(new StringKey(key), (Set) value);
        }
        // The result is built from a further copy of the working map, with flag true, separate
        // from the working instance.
        LinkedHashMap<StringKey, Object> finalEntries = new LinkedHashMap<>(mutable.asMap());
        return new MutablePreferences(finalEntries, true);
    }
}
