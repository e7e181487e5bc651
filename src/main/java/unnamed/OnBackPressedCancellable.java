/*
 * Undoes one callback's registration with a back-press dispatcher. cancel removes the callback
 * from the dispatcher's list and clears the dispatcher's c field when it holds this callback. It
 * also detaches this handle from the callback's cancellables, then runs and drops the callback's
 * enabled-change hook.
 */
package unnamed;

public final class OnBackPressedCancellable implements Cancellable {
  public final BackCallback callback;
  public final androidx.activity.a dispatcher;

  public OnBackPressedCancellable(androidx.activity.a backPressDispatcher, BackCallback onBackPressedCallback) {
    this.dispatcher = backPressDispatcher;
    this.callback = onBackPressedCallback;
  }

  @Override // unnamed.Cancellable
  public final void cancel() {
    androidx.activity.a backPressDispatcher = this.dispatcher;
    backPressDispatcher.b.remove(this.callback);
    BackCallback onBackPressedCallback = this.callback;
    if (Equality.areEqual(backPressDispatcher.c, onBackPressedCallback)) {
      backPressDispatcher.c = null;
    }
    this.callback.cancellables.remove(this);
    ActionSupplier actionSupplier = this.callback.enabledChangedCallback;
    if (actionSupplier != null) {
      // The hook runs before being cleared, so a second cancel does not invoke it again.
      actionSupplier.invoke();
    }
    this.callback.enabledChangedCallback = null;
  }
}
