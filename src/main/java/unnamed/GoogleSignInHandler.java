/*
 * Receives the outcome of a Google sign-in for an AccountScreen. A failure logs an event chosen
 * from the error text, clears the busy state and shows the error. A token starts server
 * verification through fetchAsync. Both paths first require the screen to be attached with the
 * generation and navigation count unchanged since the attempt began.
 */
package unnamed;

/**
 * Keeps the generation and navigation count from when sign-in began, so onResult can reject late
 * results.
 */
public final class GoogleSignInHandler implements SignInCallback {
  public final AccountScreen screen;
  public final int generation;
  public final int navCount;
  public final boolean signUp;

  public GoogleSignInHandler(AccountScreen accountScreen, int i, int i2, boolean z) {
    this.screen = accountScreen;
    this.generation = i;
    this.navCount = i2;
    this.signUp = z;
  }

  @Override
  public final void onResult(String str, String str2) {
    AccountScreen accountScreen = this.screen;
    // Ignore results that belong to a stale sign-in attempt.
    if (accountScreen.detached
        || this.generation != accountScreen.requestGeneration
        || this.navCount != accountScreen.navigationCounter) {
      return;
    }
    accountScreen.googleFallbackVisible = false;
    // A null token means failure; the error text picks the event, checked in order, e.g. "Sign-in
    // cancelled by user" gives login_google_cancelled, while a null text or one matching nothing
    // keeps login_google_failed.
    if (str == null) {
      accountScreen.setBusy(false);
      String str3 = "login_google_failed";
      if (str2 != null && str2.startsWith("Sign-in cancelled")) {
        str3 = "login_google_cancelled";
      } else if (str2 != null && str2.contains("timed out")) {
        str3 = "login_google_timeout";
      } else if (str2 != null && str2.startsWith("No Google account")) {
        str3 = "login_google_no_account";
      }
      accountScreen.logLoginEvent(str3);
      accountScreen.showStatus(str2);
      return;
    }
    accountScreen.logLoginEvent("login_google_token");
    accountScreen.setBusy(false);
    accountScreen.showStatus("Signing you in…");
    accountScreen.logLoginEvent("login_verify_started");
    boolean z = this.signUp;
    // The verify task carries the signUp flag and token. The ResultReportingTask is tied to the
    // current requestGeneration and logs login_verify_failed, and the ResponseHandler gets the
    // same flag.
    AuthVerifyTask loginAttempt = new AuthVerifyTask(accountScreen, z, str, 0);
    accountScreen.fetchAsync(
        new ResultReportingTask(
            accountScreen, loginAttempt, accountScreen.requestGeneration, "login_verify_failed"),
        new ResponseHandler(accountScreen, z, 0));
  }
}
