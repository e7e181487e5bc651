/*
 * Checks a saved support or sign-in form state given as JSON and rebuilds it from scratch. Only
 * entries that pass checks on schema, age, route, field names and sizes, phone number and OTP
 * timing are copied. Entries that fail are dropped one by one, but a failed schema, time or route
 * check, or any exception, makes the whole result null.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class SupportFormState {

    public static final HashSet ALLOWED_FIELDS = new HashSet<>(Arrays.asList(
            "Bank name",
            "IFSC code",
            "Bank account number",
            "Account holder name",
            "Mobile number",
            "Event number",
            "Subject",
            "Description",
            "Related number (optional)",
            "Recipient name",
            "Delivery mobile",
            "Address line 1",
            "Address line 2 (optional)",
            "City",
            "State",
            "PIN code",
            "Instructions (optional)",
            "Support category"
    ));

    // Rebuilds a saved state, keeping only known entries whose values pass validation; null when unusable.
    public static JSONObject sanitizeState(String rawState, long now) {
        try {
            // Null, or text longer than 12000 characters, is rejected before parsing.
            if (rawState == null || rawState.length() > 12000) {
                return null;
            }

            JSONObject state = new JSONObject(rawState);

            // getLong and getString throw on a missing key, and the catch at the end turns that
            // into null; owner falls back to an empty string.
            long savedAt = state.getLong("at");
            String route = state.getString("route");
            String owner = state.optString("owner");

            boolean hasValidSchema = state.optInt("schema") == 1;
            // The state must be at most 15 minutes old and not from the future: with now - savedAt
            // at 900000 ms it passes, and at 900001 it fails.
            boolean hasValidTimes = savedAt > 0 && savedAt <= now && now - savedAt <= 15 * 60 * 1000L;

            if (!hasValidSchema || !hasValidTimes) {
                return null;
            }

            // route must be a single-slash path that the deep link resolver accepts, and owner
            // must be empty or exactly eight digits.
            boolean hasValidRoute = route.length() <= 2000 && route.startsWith("/") && !route.startsWith("//") &&
                    DeepLinkResolver.resolveDeepLink(route) != null && owner.matches("(?:[0-9]{8})?");

            if (!hasValidRoute) {
                return null;
            }

            // selection is kept only if it has up to 64 letters, digits, underscores or hyphens;
            // otherwise it is saved as an empty string.
            JSONObject cleanState = new JSONObject()
                    .put("schema", 1)
                    .put("at", savedAt)
                    .put("route", route)
                    .put("owner", owner)
                    .put("selection", state.optString("selection").matches("[A-Za-z0-9_-]{0,64}") ? state.optString("selection") : "");

            JSONObject fields = state.optJSONObject("fields");
            JSONObject cleanFields = new JSONObject();
            int totalFieldLength = 0;

            if (fields != null) {
                Iterator<String> keys = fields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = fields.opt(key);

                    // Keys must be in ALLOWED_FIELDS or be a reply key of the form Reply:SUP-
                    // followed by 20 uppercase hex digits. Values that are not strings, or strings
                    // longer than 2000 characters, are skipped.
                    boolean isAllowed = ALLOWED_FIELDS.contains(key) ||
                            (key != null && key.matches("Reply:SUP-[A-F0-9]{20}"));

                    if (!isAllowed || !(value instanceof String) || ((String) value).length() > 2000) {
                        continue;
                    }

                    // The 8000-character total is checked per field, so a field that would
                    // overflow it is skipped while a later, shorter one may still fit. After 2000,
                    // 2000, 2000 and 1500 (7500 in all), a 600 is dropped but a 400 is kept.
                    if (((String) value).length() + totalFieldLength <= 8000) {
                        cleanFields.put(key, value);
                        totalFieldLength += ((String) value).length();
                    }
                }
            }

            cleanState.put("fields", cleanFields);

            String phoneStage = state.optString("phase");
            String requestId = state.optString("request");
            long sentAt = state.optLong("sent");

            // matches needs the whole string to match, so phase is kept only when it is exactly
            // mobile or otp.
            if (phoneStage.matches("mobile|otp")) {
                cleanState.put("phase", phoneStage)
                        .put("linking", state.optBoolean("linking"));
            }

            if (state.optString("mobile").matches("(?:91)?[6-9][0-9]{9}")) {
                cleanState.put("mobile", state.optString("mobile"));
            }

            // OTP details are kept only in the otp phase, with a valid request id, a valid mobile
            // number and a send time less than five minutes old.
            boolean isValidOtp = phoneStage.equals("otp") &&
                    requestId.matches("[A-Za-z0-9_-]{1,100}") &&
                    sentAt > 0 && sentAt <= now &&
                    now - sentAt < 5 * 60 * 1000L &&
                    state.optString("mobile").matches("(?:91)?[6-9][0-9]{9}");

            if (isValidOtp) {
                long minAllowedResend = sentAt + 60 * 1000L;
                // resendAt is clamped into [sent, sent + 60 s]: with sent 1000 and no resendAt it
                // becomes 1000, and with resendAt 200000 it becomes 61000.
                long maxAllowedResend = Math.max(sentAt, state.optLong("resendAt"));

                cleanState.put("request", requestId)
                        .put("sent", sentAt)
                        .put("mobile", state.optString("mobile"))
                        .put("resendAt", Math.min(minAllowedResend, maxAllowedResend));
            }

            String form = state.optString("form");
            // A delivery form needs a positive number of up to 19 digits with no leading zeros.
            if (form.equals("support") || form.matches("delivery:[1-9][0-9]{0,18}|refund:SUP-[A-F0-9]{20}")) {
                cleanState.put("form", form);
            }

            return cleanState;

        } catch (Exception e) {
            return null;
        }
    }
}
