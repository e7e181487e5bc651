/*
 * Checks one recharge's status on the screen's background executor and posts the outcome through
 * the screen's main Handler. When forceRefresh is set it first POSTs a refresh for the intent,
 * then lists recharges and picks the entry whose intent_no matches. For a paid entry it also loads
 * the auth session and requires its userNo to equal the one captured when the check was scheduled.
 * Results go to a PaymentUpdateTask. Any exception, the account mismatch included, becomes a
 * ResultReporter of kind 2.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RechargeStatusCheck implements Runnable {
    public final AccountScreen view;
    public final boolean forceRefresh;
    public final String intentNo;
    /**
     * The user key captured by the caller; it is sent with the refresh request.
     */
    public final String token;
    public final String userNo;
    /**
     * PageAction passes the screen's request generation here, and it goes unchanged to both result
     * tasks.
     */
    public final int retryCount;

    public RechargeStatusCheck(AccountScreen accountScreen, boolean forceRefresh, String intentNo, String token, String userNo, int retryCount) {
        this.view = accountScreen;
        this.forceRefresh = forceRefresh;
        this.intentNo = intentNo;
        this.token = token;
        this.userNo = userNo;
        this.retryCount = retryCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String userNo = this.userNo;
        AccountScreen accountScreen = this.view;
        Handler handler = accountScreen.mainHandler;
        ApiClient apiClient = accountScreen.sessionToken;
        boolean forceRefresh = this.forceRefresh;
        String intentNo = this.intentNo;
        String token = this.token;
        int retryCount = this.retryCount;
        try {
            if (forceRefresh) {
                accountScreen.checkResponse(apiClient.requestChecked("POST", "/api/v1/recharges/" + intentNo + "/refresh", new JSONObject(), null, token));
            }
            ApiResponse rechargesResponse = apiClient.get("/api/v1/recharges");
            accountScreen.checkResponse(rechargesResponse);
            JSONArray data = rechargesResponse.json.optJSONArray("data");
            JSONObject session = null;
            JSONObject recharge = null;
            if (data != null) {
                // The loop has no break, so when several entries share the intent number the last
                // one wins. A missing data array leaves both recharge and session null.
                for (int i = 0; i < data.length(); i++) {
                    if (intentNo.equals(data.getJSONObject(i).optString("intent_no"))) {
                        recharge = data.getJSONObject(i);
                    }
                }
            }
            if (recharge != null && "paid".equals(recharge.optString("status"))) {
                ApiResponse sessionResponse = apiClient.get("/api/v1/auth/session");
                accountScreen.checkResponse(sessionResponse);
                // A paid recharge is reported only for the account that started the check.
                if (!userNo.equals(sessionResponse.getData().optString("userNo"))) {
                    throw new IllegalStateException("Your account changed. Check Payment history.");
                }
                session = sessionResponse.getData();
            }
            // data, session and recharge may each be null at this point.
            handler.post(new PaymentUpdateTask(accountScreen, retryCount, token, intentNo, data, session, recharge));
        } catch (Exception e) {
            handler.post(new ResultReporter(retryCount, 2, accountScreen, intentNo));
        }
    }
}
