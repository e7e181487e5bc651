/*
 * Adapts the platform accessibility delegate API to the compat wrapper: each override looks up the
 * wrapper's current delegate, passes the same arguments through and returns its result unchanged.
 * When the wrapper holds no delegate, calls go to AccessibilityDelegateCompat.DEFAULT_DELEGATE
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/** The platform delegate a view gets; every call goes on to the compat wrapper's delegate. */
public final class DelegateBridge extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat compat;

    public DelegateBridge(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }

    /**
     * Read on every call rather than cached, so a delegate set on the compat wrapper later takes
     * effect from the next call on, without rebuilding this bridge.
     */
    private View.AccessibilityDelegate target() {
        View.AccessibilityDelegate delegate = compat.delegate;
        return delegate != null ? delegate : AccessibilityDelegateCompat.DEFAULT_DELEGATE;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return target().dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        target().onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        target().onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        target().onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // The returned flag tells the parent whether the event should be sent on, so it must come
        // back exactly as the target gave it.
        return target().onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        target().sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        target().sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Returns whether the target delegate handled the action.
        return target().performAccessibilityAction(host, action, args);
    }
}
