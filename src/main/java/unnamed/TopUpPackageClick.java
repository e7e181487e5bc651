package unnamed;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tap on one amount option (a top-up package, or a withdrawal amount when showAmount is false):
 * it becomes the selection and the grid is drawn again to show it.
 */
public final class TopUpPackageClick implements View.OnClickListener {
    public final AccountScreen screen;
    public final String code;
    public final JSONObject item;
    public final boolean showAmount;
    public final android.widget.LinearLayout grid;
    public final JSONArray values;
    public final String codeKey;

    public TopUpPackageClick(AccountScreen screen, String code, JSONObject item, boolean showAmount,
            android.widget.LinearLayout grid, JSONArray values, String codeKey) {
        this.screen = screen;
        this.code = code;
        this.item = item;
        this.showAmount = showAmount;
        this.grid = grid;
        this.values = values;
        this.codeKey = codeKey;
    }

    @Override
    public void onClick(View view) {
        if (screen.busy) return;
        screen.selectedPackageCode = code;
        screen.payAmountPaisa = item.optString("amount_paisa", "0");
        if (showAmount) screen.hasSelectedPackage = true;
        // The old option buttons leave the screen's button list before the grid is rebuilt.
        for (int r = 0; r < grid.getChildCount(); r++) {
            View row = grid.getChildAt(r);
            if (!(row instanceof ViewGroup)) continue;
            for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++) screen.actionButtons.remove(((ViewGroup) row).getChildAt(c));
        }
        screen.renderAmountGrid(grid, values, codeKey, showAmount);
        if (showAmount) screen.updatePayButton();
    }
}
