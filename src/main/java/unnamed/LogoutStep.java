/*
 * Posts to the logout path through the screen's sessionToken client; handle then checks the
 * response, keeps the returned requestNo (or the old one if absent) and opens a resend window.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONObject;

public final class LogoutStep implements ApiCall, ResultFetcher {
    public final AccountScreen screen;

    public LogoutStep(AccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ApiResponse response) {
        AccountScreen screen = this.screen;
        screen.checkResponse(response);
        screen.pendingRequest = response.getData().optString("requestNo", screen.pendingRequest);
        screen.otpSentAt = System.currentTimeMillis();
        // The window is 60000 ms: sent at 10000, a resend is allowed from 70000.
        screen.resendAt = screen.otpSentAt + 60000;
        screen.showStatus("A new OTP was sent.");
    }

    @Override
    public ApiResponse run() throws IOException {
        return screen.sessionToken.execute("POST", "/api/v1/auth/logout", new JSONObject(), null, null, null);
    }
}
