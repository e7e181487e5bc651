// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Play services
// auth): the activity that hosts a Google sign-in and returns its result. D and E are the result
// code and data it finishes with (R8 names kept); its ComponentActivity part is the project's
// BaseComponentActivity.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import unnamed.BaseComponentActivity;
import unnamed.LifecycleObserverAdapter;

public class SignInHubActivity extends BaseComponentActivity {
    public int D;
    public Intent E;

    public SignInHubActivity() {
        // Pending input events are dropped on stop; on destroy the context is forgotten, and the
        // models too unless the activity is only being recreated.
        d.a(new LifecycleObserverAdapter(0, this));
        d.a(new LifecycleObserverAdapter(1, this));
    }
}
