package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the entry quantity typed by the user. A typed change voids any held tap or pending
 * review and updates the dock; changes made by setQuantity are ignored.
 */
public final class QuantityWatcher implements TextWatcher {
    public final ClickOwner owner;
    public final int kind;

    public QuantityWatcher(ClickOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        ClickOwner page = this.owner;
        if (page.suppressTextWatcher) {
            return;
        }
        page.clearPending();
        page.updateControls();
    }
}
