/*
 * Delivers a request failure to an AccountScreen, doing nothing once the screen has detached or a
 * newer request has started. Kind 0 only clears the busy state and shows the exception message.
 * Any other kind also marks the screen stale, picks a timeout- or route-specific message, may add
 * one retry button, and finishes the load.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ErrorHandlerTask implements Runnable {
   public final Exception localException;
   public final int requestId;
   public final AccountScreen screen;
   public final int kind;

   public ErrorHandlerTask(AccountScreen screen, int requestId, Exception localException, int kind) {
      this.kind = kind;
      this.screen = screen;
      this.requestId = requestId;
      this.localException = localException;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         if(this.screen.detached) {
            return;
         }

         // requestGeneration acts as a token: a mismatch means this failure belongs to a
         // superseded request, so it must not overwrite the newer request's status.
         if(this.requestId != this.screen.requestGeneration) {
            return;
         }

         this.screen.setBusy(false);
         this.screen.showStatus(this.localException.getMessage());
         break;
      default:
         if(this.screen.detached) {
            return;
         }

         if(this.requestId != this.screen.requestGeneration) {
            return;
         }

         this.screen.setBusy(false);
         this.screen.stale = true;
         // Timeouts such as SocketTimeoutException are InterruptedIOExceptions. Their wording
         // depends on whether the route starts with /login, and other errors keep the generic text
         // when they carry no message.
         boolean isTimeout = this.localException instanceof InterruptedIOException;
         String message = "Could not connect. Please try again.";
         if(isTimeout) {
            if(this.screen.currentRoute.startsWith("/login")) {
               message = "Sign-in timed out. Try again or use mobile OTP.";
            } else {
               message = "This is taking longer than expected. Try again; check history before repeating a payment.";
            }
         } else {
            Exception error = this.localException;
            if(error.getMessage() != null) {
               message = this.localException.getMessage();
            }
         }

         this.screen.showStatus(message);
         // The tag lookup stops repeated failures from stacking retry buttons, and no button is
         // added while saved screen state exists.
         if(this.screen.loadingInProgress && this.screen.savedScreenState == null && this.screen.contentLayout.findViewWithTag("native-resume-retry") == null) {
            PageAction retry = new PageAction(this.screen, 5);
            this.screen.addButton(this.screen.contentLayout, "Retry loading", retry).setTag("native-resume-retry");
         }

         this.screen.finishLoad();
      }

   }
}
