/*
 * Sign-in result callback whose owner and completed fields mean different things for each
 * constructor. Kind 2 holds a TelemetryStore, kind 1 holds an authority string and a write-access
 * flag, and kind 0 holds neither. onSuccess expects the kind-2 shape. It marks completion, takes
 * the SignInHubActivity held in the store's data, sets that activity's result and finishes it.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInCallback2 implements ResultCallback3 {
    // Which constructor built this object; only kind 2 delegates toString to its owner.
    public final int kind;
    public boolean completed;
    public Object owner;

    public SignInCallback2(SignInRequest request, TelemetryStore telemetryStore) {
        this.kind = 2;
        this.completed = false;
        this.owner = telemetryStore;
    }

    public SignInCallback2() {
        this.kind = 0;
    }

    public SignInCallback2(String authority, boolean enforceWriteAccess) {
        this.kind = 1;
        this.owner = authority;
        this.completed = enforceWriteAccess;
    }

    @Override
    public final void onSuccess(Object result) {
        this.completed = true;
        TelemetryStore telemetryStore = (TelemetryStore) this.owner;
        SignInHubActivity signInHubActivity = (SignInHubActivity) telemetryStore.data;
        signInHubActivity.setResult(signInHubActivity.D, signInHubActivity.E);
        signInHubActivity.finish();
    }

    @Override
    public String toString() {
        if (this.kind == 2) {
            return ((TelemetryStore) this.owner).toString();
        }
        return super.toString();
    }
}
