/*
 * Lets the Done key on an ImeEditText's keyboard clear focus and hide the keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ImeEditText owner;

    public EditorActionListener(ImeEditText imeEditText) {
        this.owner = imeEditText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Actions other than IME_ACTION_DONE return false so default handling still
        // runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.owner.clearFocusAndHideKeyboard();
        // Returning true marks the Done action as consumed, so no further default handling is
        // applied to it.
        return true;
    }
}
