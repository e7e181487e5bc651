package unnamed;

/**
 * Armed when the Google button is tapped before the sign-in configuration arrived. If that fetch
 * is still the pending one when the time is up, sign-in stops and mobile OTP stays offered.
 */
public final class GoogleTimeout implements Runnable {
    public final AccountScreen screen;
    public final GoogleAuthRequest request;
    public final int kind;

    public GoogleTimeout(AccountScreen screen, GoogleAuthRequest request, int kind) {
        this.screen = screen;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (screen.detached || screen.googleAuthRequest != request || request.generation != screen.requestGeneration) return;
        screen.googleAuthRequest = null;
        screen.googleFallbackVisible = true;
        screen.setBusy(false);
        screen.logLoginEvent("login_google_timeout");
        screen.showStatus("Google sign-in timed out. Please try again or use mobile OTP.");
    }
}
