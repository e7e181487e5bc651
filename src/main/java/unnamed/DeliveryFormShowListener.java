/*
 * Validates and submits a prize delivery address. onShow replaces the positive button's click
 * handler once the dialog exists, so a press calls onClick instead of closing the dialog. onClick
 * reads the trimmed input texts by key and checks the name and address lengths, then the phone,
 * then the PIN. It shows the first failure through screen.showStatus. Only a valid form builds the
 * payload and runs DispatchTask kind 4 with the dialog.
 */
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
        // The button exists only after the dialog is shown, so this cannot be done while the
        // dialog is being built.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (screen.busy) return;
        JSONObject fields = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            for (Map.Entry<String, EditText> input : inputs.entrySet()) {
                fields.put(input.getKey(), input.getValue().getText().toString().trim());
            }
            // Strips spaces, plus signs, parentheses and hyphens: "+91 (98) 7654-3210" becomes
            // 919876543210, which the check below accepts as 91 followed by ten digits starting
            // with 9.
            String phone = fields.getString("phone").replaceAll("[\\s+()-]", "");
            // Optional lines may be empty; the others need a few characters.
            if (fields.getString("recipientName").length() < 2 || fields.getString("addressLine1").length() < 5
                    || fields.getString("city").length() < 2 || fields.getString("state").length() < 2) {
                screen.showStatus("Enter the recipient name, address, city and state.");
                return;
            }
            if (!phone.matches("(?:91)?[6-9][0-9]{9}")) {
                screen.showStatus("Enter a valid 10-digit Indian mobile number.");
                return;
            }
            // Six digits with no leading 0: 110001 passes, 012345 fails.
            if (!fields.getString("postalCode").matches("[1-9][0-9]{5}")) {
                screen.showStatus("Enter a valid 6-digit PIN code.");
                return;
            }
            JSONObject address = new JSONObject().put("name", fields.getString("recipientName")).put("phone", phone)
                    .put("line1", fields.getString("addressLine1")).put("line2", fields.getString("addressLine2"))
                    .put("city", fields.getString("city")).put("state", fields.getString("state"))
                    .put("pincode", fields.getString("postalCode")).put("instructions", fields.getString("instructions"));
            payload.put("id", item.optString("id")).put("method", "physical").put("address", address);
        } catch (JSONException e) {
            screen.showStatus(e.getMessage());
            return;
        }
        new DispatchTask(screen, payload, dialog, 4).run();
    }
}
