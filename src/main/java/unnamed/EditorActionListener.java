package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ImeEditText owner;

    public EditorActionListener(ImeEditText imeEditText) {
        this.owner = imeEditText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE. Other actions return false so default handling still
        // runs.
        if (actionId != 6) {
            return false;
        }
        this.owner.clearFocusAndHideKeyboard();
        return true;
    }
}
