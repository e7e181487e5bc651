package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Installs the Save button of the prize delivery form once the dialog is shown, so an invalid
 * form keeps the dialog open. Save checks the address and sends it as the physical-delivery
 * choice for the prize.
 */
public final class DeliveryFormShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    public final AccountScreen screen;
    public final AlertDialog dialog;
    public final LinkedHashMap<String, EditText> inputs;
    public final JSONObject item;

    public DeliveryFormShowListener(AccountScreen screen, AlertDialog dialog, LinkedHashMap<String, EditText> inputs, JSONObject item) {
        this.screen = screen;
        this.dialog = dialog;
        this.inputs = inputs;
        this.item = item;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (screen.busy) return;
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", item.optString("id"));
            payload.put("fulfillmentMethod", "physical");
            for (Map.Entry<String, EditText> input : inputs.entrySet()) {
                payload.put(input.getKey(), input.getValue().getText().toString().trim());
            }
            String phone = payload.getString("phone").replaceAll("[\\s+()-]", "");
            payload.put("phone", phone);
            // Optional lines may be empty; every other line needs at least two characters.
            if (payload.getString("recipientName").length() < 2 || payload.getString("addressLine1").length() < 5
                    || payload.getString("city").length() < 2 || payload.getString("state").length() < 2) {
                screen.showStatus("Enter the recipient name, address, city and state.");
                return;
            }
            if (!phone.matches("(?:91)?[6-9][0-9]{9}")) {
                screen.showStatus("Enter a valid 10-digit Indian mobile number.");
                return;
            }
            if (!payload.getString("postalCode").matches("[1-9][0-9]{5}")) {
                screen.showStatus("Enter a valid 6-digit PIN code.");
                return;
            }
        } catch (JSONException e) {
            screen.showStatus(e.getMessage());
            return;
        }
        new DispatchTask(screen, payload, dialog, 4).run();
    }
}
