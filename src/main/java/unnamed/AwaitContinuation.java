/*
 * Builds a continuation tied to a RequestQueue, whose failure is taken from the queue's current
 * state where possible.
 */
package unnamed;

public final class AwaitContinuation extends PendingCall {
   public final RequestQueue handle;

   public AwaitContinuation(kotlin.coroutines.Continuation context, RequestQueue handle) {
      super(1, context);
      this.handle = handle;
   }

   @Override
   public final Throwable getFailure(CancelCause parent) {
      // An error recorded on a RequestTarget state wins. Otherwise a Failure state supplies its
      // cause, and any other state falls back to the parent's default exception.
      Object state = this.handle.getState();
      if (state instanceof RequestTarget) {
         Throwable error = ((RequestTarget)state).getError();
         if (error != null) {
            return error;
         }
      }

      if (state instanceof Failure) {
         return ((Failure)state).cause;
      } else {
         return parent.defaultException();
      }
   }

   @Override
   public final String describe() {
      return "AwaitContinuation";
   }
}
