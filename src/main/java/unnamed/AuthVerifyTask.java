/*
 * Carries one step of a sign-in or account-link flow, in one of two roles. As a fetcher, kind 0
 * posts a Google credential and any other kind posts an OTP with the screen's pending request
 * number; link selects the account-link endpoints. As a consumer, built from a context and intent,
 * it inspects a finished task's result and may start AccountKey.create with the same inputs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public final class AuthVerifyTask implements ResultFetcher, ResultConsumer {
  public final int kind;
  public final Object source;
  public final boolean link;
  public final Object payload;

  /**
   * kind 0 makes payload a credential; other values make it an OTP.
   */
  public AuthVerifyTask(AccountScreen walletView, boolean z, String str, int i) {
    this.kind = i;
    this.source = walletView;
    this.link = z;
    this.payload = str;
  }

  /**
   * This form stores a context and intent in source and payload for handleError.
   */
  public AuthVerifyTask(Context context, Intent intent, boolean z) {
    this.kind = 2;
    this.source = context;
    this.payload = intent;
    this.link = z;
  }

  @Override // unnamed.ResultConsumer
  public Object handleError(Task2 task) {
    Context context = (Context) this.source;
    Intent intent = (Intent) this.payload;
    boolean z = this.link;
    // Only a 402 result triggers the second attempt.
    if (((Integer) task.getResult()).intValue() != 402) {
      // Any other result is passed on as the same task.
      return task;
    }
    return AccountKey.create(context, intent, z).addListener(new SuccessCallback(), new Logger2(13));
  }

  @Override // unnamed.ResultFetcher
  public ApiResponse run() throws IOException {
    switch (this.kind) {
      case 0:
        // Every request is a POST whose JSON body is built by AccountScreen.jsonOf.
        return ((AccountScreen) this.source).sessionToken.execute("POST", this.link ? "/api/v1/auth/link/google" : "/api/v1/auth/google/verify", AccountScreen.jsonOf("credential", (String) this.payload), null, null, null);
      default:
        return ((AccountScreen) this.source).sessionToken.execute("POST", this.link ? "/api/v1/auth/link/mobile/verify" : "/api/v1/auth/otp/verify", AccountScreen.jsonOf("requestNo", ((AccountScreen) this.source).pendingRequest, "otp", (String) this.payload), null, null, null);
    }
  }
}
