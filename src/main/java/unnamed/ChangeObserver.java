package unnamed;

/** Checks the view a fragment created. */
public interface ChangeObserver {
    void checkFragmentView(Object fragmentView);
}
