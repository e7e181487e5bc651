/*
 * Tracks fragments by their who key in active and keeps an ordered list of the added ones; add and
 * remove keep each fragment's added flag in step with that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** The fragments a FragmentHost knows (by who), and which of them are added. */
public final class FragmentStore {
    public final HashMap active = new HashMap();
    public final ArrayList added = new ArrayList();

    public FragmentRef findByWho(String who) {
        return who == null ? null : (FragmentRef) active.get(who);
    }

    public void add(FragmentRef fragment) {
        active.put(fragment.who, fragment);
        // The check keeps added free of duplicates when one fragment is added twice.
        if (!added.contains(fragment)) {
            added.add(fragment);
        }
        fragment.added = true;
    }

    public void remove(FragmentRef fragment) {
        // Removal leaves the fragment in active, so findByWho still finds it afterwards.
        added.remove(fragment);
        fragment.added = false;
    }
}
