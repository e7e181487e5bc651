/*
 * Keeps the fragment steps of one transaction in order in ops, along with naming and
 * shared-element details; add appends one step and returns the record so calls can be chained.
 */
package unnamed;

import java.util.ArrayList;

/** A committed set of fragment steps that one back press undoes. */
public final class BackStackRecord {
    /**
     * Steps stay in insertion order, and a step added twice is kept twice.
     */
    public final ArrayList ops = new ArrayList();
    public boolean committed;
    public boolean addToBackStack;
    public int transition;
    public String name;
    public int breadCrumbTitleRes;
    public int breadCrumbShortTitleRes;
    public CharSequence breadCrumbTitle;
    public int breadCrumbShortTitle;
    public CharSequence sharedElementSourceNames;
    public ArrayList sharedElementTargetNames;
    public ArrayList sharedElementNames;

    public BackStackRecord add(SignInRequest op) {
        ops.add(op);
        return this;
    }
}
