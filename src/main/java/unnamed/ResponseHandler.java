/*
 * Handles API work for an account screen, with the branch chosen by the kind code fixed at
 * construction. handle routes a response to sign-in completion, the withdrawal list or form, an
 * ad-measurement status message, or the OTP screen. run sends the ad-measurement PUT. onResult
 * saves the flag as a shared preference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind picks the behaviour. target is a AccountScreen for handleResponse and run but a Context for
 * onResult. The meaning of enabled differs per kind.
 */
public final class ResponseHandler implements ApiCall, ResultFetcher, ResultCallback {

    public final int kind;
    public final Object target;
    public final boolean enabled;

    public ResponseHandler(Object obj, boolean flag, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = flag;
    }

    @Override
    public void handle(ApiResponse response) throws JSONException {
        int i = this.kind;
        boolean flag = this.enabled;
        // The cast comes before the switch, so handle needs an AccountScreen target for every
        // kind.
        AccountScreen wallet = (AccountScreen) this.target;
        switch (i) {
            case 0:
                if (response.isSuccessful()) {
                    wallet.onSignInComplete(flag, response.getData());
                    return;
                }
                // For kind 0, a failed response is only logged and the screen is left unchanged.
                Logger2.logError(response.getErrorMessage());
                return;
            case 1:
                wallet.checkResponse(response);
                JSONObject body = response.json;
                JSONArray optJSONArray = body.optJSONArray("data");
                // When flag is set, the records are shown as a history list with a load-more row.
                // Otherwise they are scanned to decide whether a new withdrawal may be requested.
                if (flag) {
                    wallet.addRecords(optJSONArray, "No withdrawals yet.");
                    wallet.addLoadMore(response, new ActionRunner2(wallet, response, 1));
                } else {
                    int i2;
                    if (optJSONArray != null) {
                        i2 = 0;
                        for (i = 0; i < optJSONArray.length(); i++) {
                            // Any record in submitting, processing or unknown status blocks a new
                            // request. The loop still visits every record and only sets the
                            // marker.
                            if (Arrays.asList(new String[]{"submitting", "processing", "unknown"}).contains(optJSONArray.getJSONObject(i).optString("status"))) {
                                i2 = 1;
                            }
                        }
                    } else {
                        i2 = 0;
                    }
                    if (i2 != 0) {
                        wallet.addNotice("A withdrawal is being checked. Wait for its final status before requesting another.");
                    } else {
                        optJSONArray = body.optJSONArray("options");
                        JSONArray jSONArray = new JSONArray();
                        if (optJSONArray != null) {
                            for (i = 0; i < optJSONArray.length(); i++) {
                                JSONObject jSONObject = optJSONArray.getJSONObject(i);
                                // Keeps only options whose amount does not exceed the withdrawable
                                // balance. For a balance of "5000", options of "2000" and "5000"
                                // stay and "10000" is dropped.
                                if (AccountScreen.parseAmount(jSONObject.optString("amount_paisa")).compareTo(AccountScreen.parseAmount(wallet.walletJson().optString("withdrawableBalancePaisa"))) <= 0) {
                                    jSONArray.put(jSONObject);
                                }
                            }
                        }
                        if (jSONArray.length() == 0) {
                            wallet.addNotice("No withdrawal amount is available for your balance.");
                        } else {
                            // The first affordable option is the default. A pending form's saved
                            // selection replaces it when an id matches, and the last match wins.
                            JSONObject jSONObject2 = jSONArray.getJSONObject(0);
                            if (wallet.hasPendingForm()) {
                                for (i = 0; i < jSONArray.length(); i++) {
                                    if (jSONArray.getJSONObject(i).optString("id").equals(wallet.pendingForm.optString("selection"))) {
                                        jSONObject2 = jSONArray.getJSONObject(i);
                                    }
                                }
                            }
                            // getString throws JSONException if the chosen option lacks id or
                            // amount_paisa, and then no layout is added.
                            wallet.selectedPackageCode = jSONObject2.getString("id");
                            wallet.payAmountPaisa = jSONObject2.getString("amount_paisa");
                            LinearLayout linearLayout = wallet.newColumn();
                            linearLayout.setTag("native-withdrawal-options");
                            wallet.contentLayout.addView(linearLayout);
                            wallet.renderAmountGrid(linearLayout, jSONArray, "id", false);
                            wallet.addBankDetailsForm(wallet.contentLayout, new ScreenActionHandler(wallet, 14));
                        }
                    }
                }
                return;
            case 3:
                wallet.checkResponse(response);
                // A true flag reports measurement as turned off, which matches run sending enabled
                // as the inverse of the flag.
                wallet.showStatus(flag ? "Ad measurement turned off." : "Ad measurement turned on.");
                return;
            case 4:
                wallet.checkResponse(response);
                wallet.onSignInComplete(flag, response.getData());
                return;
            // Every kind not listed above, including 2, takes this OTP-sent branch.
            default:
                wallet.checkResponse(response);
                wallet.logLoginEvent("login_otp_sent");
                // A missing requestNo throws here, before any timing field is set.
                wallet.pendingRequest = response.getData().getString("requestNo");
                wallet.otpSentAt = System.currentTimeMillis();
                // resendAt is the send time plus resendAfterSeconds in milliseconds, 60 seconds by
                // default. For example, 30 seconds sent at 1000 ms gives 31000.
                wallet.resendAt = response.getData().optInt("resendAfterSeconds", 60) * 1000L + wallet.otpSentAt;
                wallet.showOtpScreen(flag);
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        // Here target must be a Context, and the result object is ignored.
        Context context = (Context) this.target;
        SharedPreferences.Editor edit = ViewUtils.sharedPrefs(context).edit();
        edit.putBoolean("proxy_retention", this.enabled);
        edit.apply();
    }

    @Override
    public ApiResponse run() throws IOException {
        AccountScreen wallet = (AccountScreen) this.target;
        // The request body is {"enabled": !enabled}, so a true flag asks the server to turn
        // measurement off.
        ApiResponse e = wallet.sessionToken.execute("PUT", "/api/v1/ad-measurement", AccountScreen.jsonOf("enabled", !this.enabled), null, null, null);
        return e;
    }

}
