/*
 * Validates a mobile number or an OTP typed into an EditText and, if it passes, logs a login event
 * and starts the matching auth request through the host's fetchAsync. Kind 0 handles the mobile
 * step and any other kind handles the OTP step. Each request is wrapped with the host's current
 * requestGeneration and a failure event name, and the remember flag is passed on to the response
 * handler.
 */
package unnamed;

import android.widget.EditText;

public final class ButtonActionTask implements Runnable {
    public final int kind;
    public final AccountScreen host;
    public final EditText input;
    public final boolean remember;

    public ButtonActionTask(final AccountScreen host, final EditText mobileEdit, final boolean linking, final int kind) {
        this.kind = kind;
        this.host = host;
        this.input = mobileEdit;
        this.remember = linking;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Spaces, plus signs, brackets and hyphens are stripped before matching, so "+91
                // (98) 1234-5678" becomes "919812345678", which passes as 91 followed by a
                // ten-digit number starting with 9.
                final String mobile = this.input.getText().toString().replaceAll("[\\s+()-]", "");
                if (!mobile.matches("(?:91)?[6-9][0-9]{9}")) {
                    this.host.showStatus("Enter a valid 10-digit Indian mobile number.");
                    this.input.requestFocus();
                }
                else {
                    this.host.prefilledMobile = mobile;
                    this.host.logLoginEvent("login_otp_requested");
                    final ResultReportingTask otpStep = new ResultReportingTask(this.host, new ApiTask(this.host, mobile, 10), this.host.requestGeneration, "login_otp_failed");
                    this.host.fetchAsync(otpStep, new ResponseHandler(this.host, this.remember, 5));
                }
                return;
            }

            default: {
                final String code = this.input.getText().toString().trim();
                if (!code.matches("[0-9]{4,8}")) {
                    this.host.showStatus("Enter the OTP from your SMS.");
                }
                else {
                    this.host.logLoginEvent("login_verify_started");
                    final ResultReportingTask verifyStep = new ResultReportingTask(this.host, new AuthVerifyTask(this.host, this.remember, code, 1), this.host.requestGeneration, "login_verify_failed");
                    this.host.fetchAsync(verifyStep, new ResponseHandler(this.host, this.remember, 4));
                }
                return;
            }
        }
    }
}
