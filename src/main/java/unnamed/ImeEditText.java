/*
 * A text field for MainActivity that selects all of its text when focused and offers a Done action
 * on the keyboard. Leaving it, through Back or clearFocusAndHideKeyboard, puts the cursor at the
 * end, hands focus to focusTarget and hides the soft keyboard. The cursor is visible only while
 * the field holds focus.
 */
package unnamed;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.valrero.app.MainActivity;

public final class ImeEditText extends EditText {
    public final LinearLayout focusTarget;
    public boolean wasFocused;

    public ImeEditText(MainActivity context, LinearLayout focusTarget) {
        super(context);
        this.focusTarget = focusTarget;
        setSelectAllOnFocus(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * Does nothing unless this field has focus; the selection is first collapsed to the end so the
     * select-all highlight does not remain.
     */
    public final void clearFocusAndHideKeyboard() {
        if (hasFocus()) {
            setSelection(length());
            clearFocus();
            // Giving focus to focusTarget gives the focus cleared just above an explicit
            // destination.
            focusTarget.requestFocus();
            final InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService("input_method");
            // getSystemService may return null, in which case the keyboard is left as it is.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setCursorVisible(focused);
        if (!focused) {
            wasFocused = false;
            if (getText() != null) {
                setSelection(length());
            }
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The parent's result is returned as is, so handling Back here never consumes the event; a
        // cancelled or key-down Back does nothing.
        boolean result = super.onKeyPreIme(keyCode, event);
        // Back key released: leave the field and close the keyboard
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            clearFocusAndHideKeyboard();
        }
        return result;
    }
}
