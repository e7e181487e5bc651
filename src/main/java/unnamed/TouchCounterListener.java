/*
 * Counts touch-down events into the menu page's scrollRequestCount and never consumes them, so
 * normal touch handling continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchCounterListener implements View.OnTouchListener {
  public final MenuPageView owner;

  public TouchCounterListener(MenuPageView menuPageView) {
    this.owner = menuPageView;
  }

  @Override // android.view.View.OnTouchListener
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // Only ACTION_DOWN counts, so one gesture adds exactly one however many moves follow.
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      this.owner.scrollRequestCount++;
      return false;
    }
    return false;
  }
}
