/*
 * Sends a system back gesture to one of two targets picked by kind: 0 calls
 * MainActivity.handleBack and any other value invokes a Callback, so target must have the matching
 * type or the cast throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import in.valrero.app.MainActivity;

public final class BackInvokedListener implements OnBackInvokedCallback {
  public final int kind;
  public final Object target;

  public BackInvokedListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onBackInvoked() {
    switch (kind) {
      case 0:
        ((MainActivity) target).handleBack();
        break;
      default:
        ((Callback) target).invoke();
        break;
    }
  }
}
