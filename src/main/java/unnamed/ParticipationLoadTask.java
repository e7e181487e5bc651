/*
 * Loads and shows the user's participations for one draw issue. Kinds 0 and 1 check that the issue
 * is 13 digits, request the participations endpoint with the session, and keep only entries for
 * that issue. They then post a follow-up to the owner's handler: kind 1 posts a kind-2 task with
 * the joined numbers, kind 0 posts a multi-line order summary, and any failure posts an error
 * task. Kind 2 writes its label into the own-numbers text only while the request is still current.
 */
package unnamed;

import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParticipationLoadTask implements Runnable {
    /**
     * Kind 0 builds the order summary, 1 fetches the numbers, and any other value applies a
     * finished label.
     */
    public final int kind;
    public final ClickOwner owner;
    /**
     * Request generation captured at the start; kind 2 drops the result when this no longer equals
     * the owner's requestGeneration.
     */
    public final int slot;
    public final String issue;
    public final String session;
    /**
     * Passed to formatNumbers by kinds 0 and 1; in kind 2 it is the final text to display.
     */
    public final String label;

    /**
     * Always builds a kind-2 task, used to deliver a finished label.
     */
    public ParticipationLoadTask(ClickOwner clickOwner, int n, String string2, String string3, String string4) {
        this.kind = 2;
        this.owner = clickOwner;
        this.slot = n;
        this.issue = string2;
        this.session = string3;
        this.label = string4;
    }

    public ParticipationLoadTask(ClickOwner clickOwner, String string2, String string3, String string4, int n, int n2) {
        this.kind = n2;
        this.owner = clickOwner;
        this.issue = string2;
        this.session = string3;
        this.label = string4;
        this.slot = n;
    }

    @Override
    public final void run() {
        int n = this.kind;
        String string2 = this.issue;
        String string3 = this.label;
        switch (n) {
            default: {
                ClickOwner object = this.owner;
                TextView textView = object.ownNumbersText;
                // Each check below abandons a stale result. This happens when the owner was
                // released, a newer request started, there is no event, a different issue is
                // shown, or the signed-in session changed since the fetch.
                if (object.released) return;
                if (this.slot != object.requestGeneration) return;
                NativeDrawDetail nativeDrawDetail = object.event;
                if (nativeDrawDetail == null) return;
                if (!string2.equals(nativeDrawDetail.terms.issueNo)) return;
                object.sessionStore.getClass();
                String string4 = CatalogueCache.getSiteCookies();
                if (!this.session.equals(Accounts.keyOf(string4))) return;
                // Marks the numbers as final before showing them and stopping the shimmer
                // placeholder.
                object.ownNumbersFinal = true;
                textView.setText((CharSequence)string3);
                ShimmerDrawable.removeShimmer(textView);
                return;
            }
            case 1: {
                String string5 = string2;
                String string6 = this.session;
                int n2 = this.slot;
                ClickOwner clickOwner = this.owner;
                Handler handler = clickOwner.mainHandler;
                try {
                    AccountKey accountKey = clickOwner.pageKey;
                    accountKey.getClass();
                    // Only exactly 13 digits pass: for example, 1234567890123 passes and 12345
                    // throws. That exception lands in the catch below like any request failure.
                    if (!string5.matches("[0-9]{13}")) {
                        throw new IllegalArgumentException("Issue");
                    }
                    AccountKey accountKey2 = accountKey;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("/api/v1/participations?issue=");
                    stringBuilder.append(string5);
                    // A null session is sent as an empty string.
                    JSONObject response = accountKey2.requestJson(stringBuilder.toString(), Accounts.nullToEmpty(string6));
                    JSONArray jSONArray = response.optJSONArray("data");
                    ArrayList arrayList = new ArrayList();
                    if (jSONArray != null) {
                        for (int i = 0; i < jSONArray.length(); ++i) {
                            String string8;
                            String string9;
                            JSONObject jSONObject = jSONArray.optJSONObject(i);
                            if (jSONObject == null) continue;
                            String string10 = "issue_no";
                            string10 = jSONObject.optString(string10);
                            // Skips entries for other issues; optString yields an empty string
                            // when issue_no is missing.
                            if (!string5.equals(string10)) continue;
                            String string11 = "status";
                            String string12 = jSONObject.optString(string11);
                            String string13 = "succeeded";
                            // Only entries with status succeeded or refunded contribute numbers;
                            // any other status is skipped.
                            boolean bl = string13.equals(string12);
                            if (!bl) {
                                string11 = "status";
                                string12 = jSONObject.optString(string11);
                                string9 = "refunded";
                                bl = string9.equals(string12);
                                if (!bl) continue;
                            }
                            string8 = ViewUtils.formatNumbers(jSONObject, string3);
                            arrayList.add(string8);
                        }
                    }
                    // With no matching entries the label becomes None; otherwise two entries A and
                    // B give "A, B".
                    String string14 = arrayList.isEmpty() ? "None" : String.join((CharSequence)", ", arrayList);
                    handler.post(new ParticipationLoadTask(clickOwner, n2, string5, string6, string14));
                    return;
                }
                catch (Exception exception) {
                    // Any failure, including a bad issue or a JSON error, posts the owner's error
                    // update with the same generation and session.
                    handler.post(new ViewUpdateTask(clickOwner, n2, string6, 2));
                    return;
                }
            }
            case 0: 
        }
        String string15 = this.session;
        int n3 = this.slot;
        ClickOwner clickOwner = this.owner;
        Handler handler = clickOwner.mainHandler;
        try {
            AccountKey accountKey = clickOwner.pageKey;
            accountKey.getClass();
            if (!string2.matches("[0-9]{13}")) {
                throw new IllegalArgumentException("Issue");
            }
            AccountKey accountKey3 = accountKey;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("/api/v1/participations?issue=");
            stringBuilder.append(string2);
            JSONObject response = accountKey3.requestJson(stringBuilder.toString(), Accounts.nullToEmpty(string15));
            JSONArray jSONArray = response.optJSONArray("data");
            StringBuilder stringBuilder2 = new StringBuilder();
            if (jSONArray != null) {
                // Each matching entry adds a block: an Order line, the entries count with the
                // formatted cost, a Numbers line, then a blank line. Unlike kind 1, no status
                // filter applies here.
                for (int i = 0; i < jSONArray.length(); ++i) {
                    String string17;
                    String string18;
                    JSONObject jSONObject = jSONArray.optJSONObject(i);
                    if (jSONObject == null) continue;
                    String string19 = "";
                    String string20 = "issue_no";
                    String string21 = jSONObject.optString(string20, string19);
                    boolean bl = string2.equals(string21);
                    if (!bl) continue;
                    string20 = "order_no";
                    string18 = jSONObject.optString(string20, string19);
                    stringBuilder2.append("Order ");
                    stringBuilder2.append(string18);
                    stringBuilder2.append("\n");
                    string20 = "buy_slots";
                    string18 = jSONObject.optString(string20, string19);
                    stringBuilder2.append(string18);
                    stringBuilder2.append(" entries \u00b7 ");
                    string20 = "cost_paisa";
                    string18 = jSONObject.optString(string20, string19);
                    // cost_paisa is read as a string and formatted by MoneyFormat; a missing field
                    // arrives as an empty string.
                    string17 = MoneyFormat.formatPaisa(string18);
                    stringBuilder2.append(string17);
                    stringBuilder2.append("\nNumbers ");
                    string17 = ViewUtils.formatNumbers(jSONObject, string3);
                    stringBuilder2.append(string17);
                    stringBuilder2.append("\n\n");
                }
            }
            // The summary builder is handed over unconverted, together with the generation and
            // session.
            DrawsLoadTask activityResolveRunnable = new DrawsLoadTask(clickOwner, n3, string15, stringBuilder2, 8);
            handler.post(activityResolveRunnable);
            return;
        }
        catch (Exception exception) {
            // Failures post an EventRefreshTask carrying the generation instead of a summary.
            EventRefreshTask eventRefreshTask = new EventRefreshTask(clickOwner, n3, 3);
            handler.post(eventRefreshTask);
            return;
        }
    }
}
