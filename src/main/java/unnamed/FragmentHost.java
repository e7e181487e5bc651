package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Manages the fragments of one activity: their store, the back stack of committed records, and
 * the launches they started, each queue answered in FIFO order. backCallback is its entry in the
 * activity's back dispatcher, enabled while the back stack is not empty.
 */
public final class FragmentHost {
    public SignInHubActivity activity;
    public final FragmentStore fragmentStore = new FragmentStore();
    /** Activities started for a result. */
    public final ArrayDeque launchQueue = new ArrayDeque();
    /** Intent senders started for a result. */
    public final ArrayDeque pendingLaunches = new ArrayDeque();
    /** Permission requests. */
    public final ArrayDeque pendingPermissions = new ArrayDeque();
    public final ArrayList pendingActions = new ArrayList();
    public final ArrayList backStack = new ArrayList();
    public final BackCallback backCallback;
    public androidx.activity.a dispatcher;
    public boolean destroyed;

    public FragmentHost(SignInHubActivity activity) {
        this.activity = activity;
        this.backCallback = new BackCallback(this);
    }

    /** Events reach the fragments only while the host is attached and alive. */
    public boolean isReady() {
        return activity != null && !destroyed;
    }

    public void enqueueAction(Runnable action) {
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    /** Runs the queued actions, including any they queue; true when there were some. */
    public boolean executePendingActions(boolean allowStateLoss) {
        boolean ran = false;
        while (true) {
            Object[] actions;
            synchronized (pendingActions) {
                if (pendingActions.isEmpty()) {
                    break;
                }
                actions = pendingActions.toArray();
                pendingActions.clear();
            }
            for (Object action : actions) {
                ((Runnable) action).run();
            }
            ran = true;
        }
        return ran;
    }

    public void commit(BackStackRecord record) {
        if (record.committed) {
            throw new IllegalStateException("commit already called");
        }
        record.committed = true;
        for (Object o : record.ops) {
            apply((SignInRequest) o, false);
        }
        if (record.addToBackStack) {
            backStack.add(record);
        }
        updateBackCallback();
    }

    /** Undoes the newest back-stack record; false when the back stack is empty. */
    public boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        BackStackRecord record = (BackStackRecord) backStack.remove(backStack.size() - 1);
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            apply((SignInRequest) record.ops.get(i), true);
        }
        updateBackCallback();
        return true;
    }

    private void apply(SignInRequest op, boolean undo) {
        FragmentRef fragment = op.fragment;
        if (fragment == null) {
            return;
        }
        boolean add = op.command == 1;
        boolean remove = op.command == 3;
        if (undo) {
            boolean swap = add;
            add = remove;
            remove = swap;
        }
        if (add) {
            fragment.host = this;
            fragmentStore.add(fragment);
        } else if (remove) {
            fragmentStore.remove(fragment);
        }
    }

    private void updateBackCallback() {
        backCallback.setEnabled(!backStack.isEmpty());
    }

    public void dispatchConfigurationChanged(boolean recursive) {
        for (Object f : new ArrayList(fragmentStore.added)) {
            ((FragmentRef) f).onConfigurationChanged(activity.getResources().getConfiguration());
        }
    }

    public void dispatchTrimMemory(boolean recursive) {
        for (Object f : new ArrayList(fragmentStore.added)) {
            ((FragmentRef) f).onLowMemory();
        }
    }

    public void dispatchModeChanged(boolean recursive) {
        boolean inMultiWindow = activity.isInMultiWindowMode();
        for (Object f : new ArrayList(fragmentStore.added)) {
            ((FragmentRef) f).onMultiWindowModeChanged(inMultiWindow);
        }
    }

    public void dispatchStateChanged(boolean recursive) {
        boolean inPictureInPicture = activity.isInPictureInPictureMode();
        for (Object f : new ArrayList(fragmentStore.added)) {
            ((FragmentRef) f).onPictureInPictureModeChanged(inPictureInPicture);
        }
    }
}
