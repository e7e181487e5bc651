/*
 * Packs many small deferred actions into one Runnable: taskId selects the action, receiver is the
 * object acted on, and payload is its argument, each cast to the type that case needs. The actions
 * cover activity listener setup, one-time provider binding, credential result and error delivery,
 * thread setup, future completion, job completion and UI navigation. Every taskId of 29 or more
 * takes the default wallet route.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.StrictMode;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import in.valrero.app.MainActivity;

import java.util.concurrent.Callable;

public final class TaskRunnable2 implements Runnable {
    public final int taskId;
    public final Object receiver;
    public final Object payload;

    /**
     * The argument order is receiver first, then taskId, then payload.
     */
    public TaskRunnable2(Object receiver, int taskId, Object payload) {
        this.taskId = taskId;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                BaseComponentActivity receiver = (SignInHubActivity) this.receiver;
                // Registers on the activity's context helper a listener that binds the payload to
                // this activity.
                receiver.contextHelper.addListener(new DispatcherBinding((androidx.activity.a) this.payload, receiver));
                return;
            }
            case 1: {
                OnceProvider receiver2 = (OnceProvider) this.receiver;
                ValueProvider payload2 = (ValueProvider) this.payload;
                // The provider can be set once, and only while delegate still holds the NO_OP_LOCK
                // marker; taking and clearing the factory and installing the payload happen
                // together under the object's lock.
                if (receiver2.delegate == OnceProvider.NO_OP_LOCK) {
                    ThrowHelper provider;
                    synchronized (receiver2) {
                        provider = receiver2.factory;
                        receiver2.factory = null;
                        receiver2.delegate = payload2;
                    }
                    // getClass() on the captured factory throws NullPointerException if none was
                    // set.
                    provider.getClass();
                    return;
                }
                Checks.fail("provide() can be called only once.");
                return;
            }
            case 2:
                DeferredSet set = (DeferredSet) this.receiver;
                ValueProvider provider = (ValueProvider) this.payload;
                synchronized (set) {
                    // While values is still null the provider waits in pendingProviders; once
                    // values exists, its value is fetched at once. Both branches hold the set's
                    // lock, so a provider lands in exactly one of the two.
                    if (set.values == null) {
                        set.pendingProviders.add(provider);
                    } else {
                        set.values.add(provider.get());
                    }
                }
                return;
            case 3:
                GisCredentialController receiver = (GisCredentialController) this.receiver;
                // Cases 3 to 12 hand a result or error to a controller's callback or to a static
                // helper; cases 4 and 7 unwrap FailureResult.error first.
                receiver.getCallback().onResult((FontRequestResult) this.payload);
                return;
            case 4:
                GisCredentialController receiver2 = (GisCredentialController) this.receiver;
                receiver2.getCallback().onError(((FailureResult) this.payload).error);
                return;
            case 5: {
                GisCredentialController receiver3 = (GisCredentialController) this.receiver;
                receiver3.getCallback().onError((ExceptionWithCode) this.payload);
                return;
            }
            case 6:
                ((ResultCallback4) this.receiver).deliver(this.payload);
                return;
            case 7:
                ((SignInIntentController) this.receiver).getCallback().onError(((FailureResult) this.payload).error);
                return;
            case 8:
                ((SignInIntentController) this.receiver).getCallback().onResult((FontRequestResult) this.payload);
                return;
            case 9:
                SignInIntentController receiver3 = (SignInIntentController) this.receiver;
                receiver3.getCallback().onError((ProviderError) this.payload);
                return;
            case 10:
                ((SignInIntentController) this.receiver).getCallback().onError((ExceptionWithCode) this.payload);
                return;
            case 11:
                CredentialProviderPlayServicesImpl.$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I((ResultCallback4) this.receiver, (Exception) this.payload);
                return;
            case 12:
                CredentialProviderPlayServicesImpl.$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o((ResultCallback4) this.receiver, (FailureResult) this.payload);
                return;
            case 13:
                PriorityThreadFactory receiver4 = (PriorityThreadFactory) this.receiver;
                Runnable command = (Runnable) this.payload;
                // This runs on the thread that executes the command, so the priority and the
                // optional StrictMode policy apply to that thread before command.run().
                android.os.Process.setThreadPriority(receiver4.priority);
                StrictMode.ThreadPolicy threadPolicy = receiver4.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                return;
            case 14:
                Callable callable = (Callable) this.receiver;
                Dispatcher dispatcher = (Dispatcher) this.payload;
                try {
                    Object call = callable.call();
                    FutureState future = (FutureState) dispatcher.value;
                    // A null result is stored as FutureSupport.NULL_VALUE because null in the
                    // future's value field means it is not yet set.
                    if (call == null) {
                        call = FutureSupport.NULL_VALUE;
                    }
                    // The value is set only if the future is still unset; if it was already
                    // completed, this result is dropped and complete is not called.
                    if (FutureSupport.ATOMIC_HELPER.casValue(future, null, call)) {
                        FutureSupport.complete(future);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception from the callable fails the dispatcher instead.
                    dispatcher.setFailure(e);
                    return;
                }
            case 15:
                FirebaseMessaging messaging = (FirebaseMessaging) this.receiver;
                CompletionSource completionSource = (CompletionSource) this.payload;
                try {
                    // Cases 15 and 16 give the completion source either a result or the caught
                    // exception.
                    completionSource.setResult(messaging.a());
                    return;
                } catch (Exception e2) {
                    completionSource.setException(e2);
                    return;
                }
            case 16:
                BlockingSupplier supplier = (BlockingSupplier) this.receiver;
                CompletionSource completionSource2 = (CompletionSource) this.payload;
                try {
                    completionSource2.setResult(supplier.fetch());
                    return;
                } catch (Exception e3) {
                    completionSource2.setException(e3);
                    return;
                }
            case 17:
                JobService jobService = (JobInfoSchedulerService) this.receiver;
                JobParameters params = (JobParameters) this.payload;
                // Passing false tells the job scheduler not to reschedule this job.
                jobService.jobFinished(params, false);
                return;
            case 18:
                MainActivity mainActivity = (MainActivity) this.receiver;
                String link = (String) this.payload;
                mainActivity.navigateTo(link, false);
                return;
            case 19:
                int[] counter = (int[]) this.receiver;
                ShareAndDialogTask task = (ShareAndDialogTask) this.payload;
                int value = counter[0];
                // The shared counter lets a set of these runnables run the task at most its
                // initial count in total. With {2}, the first two runs decrement it to 1 and then
                // 0 and run the task; later runs do nothing.
                if (value > 0) {
                    counter[0] = value - 1;
                    task.run();
                    return;
                }
                return;
            case 20:
                AccountScreen walletView = (AccountScreen) this.receiver;
                String eventNo = ((EditText) this.payload).getText().toString().trim();
                // Accepts exactly 13 digits after trimming; "12345" or a 14-digit entry shows the
                // status message instead.
                if (!eventNo.matches("[0-9]{13}")) {
                    walletView.showStatus("Enter a valid event number.");
                    return;
                } else {
                    // Two ApiTask instances share the event number and differ only in their kind,
                    // 0 or 1.
                    walletView.fetchAsync(new ApiTask(walletView, eventNo, 0), new ApiTask(walletView, eventNo, 1));
                    return;
                }
            case 21:
                ((AccountScreen) this.receiver).scrollView.scrollTo(0, ((SavedScreen) this.payload).scrollY);
                return;
            case 22:
                ((MainActivity) ((ClickOwner) this.receiver).sessionStore.holder).handleLink("/users/".concat((String) this.payload));
                return;
            case 23:
                AlertDialog alertDialog = (AlertDialog) this.receiver;
                Runnable runnable = (Runnable) this.payload;
                alertDialog.dismiss();
                runnable.run();
                return;
            case 24:
                MenuPageView menuPageView = (MenuPageView) this.receiver;
                ListRequest request = (ListRequest) this.payload;
                // The request leaves the pending set first, whether or not the view is still
                // attached.
                menuPageView.pendingLoads.remove(request);
                if (!menuPageView.detached) {
                    menuPageView.onSessionChanged();
                    // The timeout message appears only if this request is still current in the
                    // cache and its tab is still shown; a stale request changes nothing.
                    if (menuPageView.menuCache.isCurrent(request) && menuPageView.currentTab.equals(request.tab)) {
                        menuPageView.errorMessage = "This is taking longer than expected. Tap Retry.";
                        menuPageView.updateViews();
                        menuPageView.sessionManager.destroy();
                    }
                }
                return;
            case 25:
                MenuPageView menuPageView2 = (MenuPageView) this.receiver;
                ((Dispatcher) this.payload).showMessage("/login?returnTo=" + (menuPageView2.isMessagesPage ? "%2Fmessages" : "%2Fdraws"));
                return;
            case 26:
                // Only the first string of the payload array is passed.
                NotificationHelper.openNotificationSettings((Activity) this.receiver, ((String[]) this.payload)[0]);
                return;
            case 27:
                ((ScrollView) this.receiver).scrollTo(0, ((NavEntry) this.payload).scrollY);
                return;
            case 28:
                StorefrontView storefrontView = (StorefrontView) this.receiver;
                String[] route = (String[]) this.payload;
                // route[2] names the account section. "wallet" navigates straight to
                // /account#wallet, and any other section goes through showMessage with "/account#"
                // plus that name, so "orders" gives "/account#orders".
                if ("wallet".equals(route[2])) {
                    ((MainActivity) storefrontView.session.value).navigateTo("/account#wallet", false);
                    return;
                } else {
                    storefrontView.session.showMessage("/account#" + route[2]);
                    return;
                }
            default:
                StorefrontView storefrontView2 = (StorefrontView) this.receiver;
                Dispatcher dispatcher2 = (Dispatcher) this.payload;
                // Only a user who is signed in but whose accountData is still null is asked to log
                // in; signed-out users and loaded accounts both navigate to the wallet.
                if (!storefrontView2.signedIn || storefrontView2.accountData != null) {
                    ((MainActivity) storefrontView2.session.value).navigateTo("/account#wallet", false);
                    return;
                }
                dispatcher2.showMessage("/login?returnTo=%2Faccount%23wallet");
                return;
        }
    }
}
