/*
 * Pairs the given platform delegate with a DelegateBridge built from this object, and keeps one
 * shared default platform delegate instance in a static field.
 */
package unnamed;

import android.view.View;

/**
 * Wraps a platform accessibility delegate.
 */
public final class AccessibilityDelegateCompat {
    public static final android.view.View.AccessibilityDelegate DEFAULT_DELEGATE = new android.view.View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final DelegateBridge helper;

    public AccessibilityDelegateCompat(final View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        this.helper = new DelegateBridge(this);
    }
}
