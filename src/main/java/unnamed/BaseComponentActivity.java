package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that reports its lifecycle to observers (d), tells listeners when its context is
 * ready (contextHelper), keeps models (c()) and reports when it is fully drawn (i). d, i and c()
 * keep the names the callers use.
 */
public class BaseComponentActivity extends Activity implements LifecycleHost {
    public final ContextAwareHelper contextHelper = new ContextAwareHelper();
    public final ActivityLifecycle d = new ActivityLifecycle(this);
    public final DrawCallback i = new DrawCallback(this);
    private final ModelStore models = new ModelStore();

    @Override
    public ActivityLifecycle getActivityLifecycle() {
        return d;
    }

    public ModelStore c() {
        return models;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contextHelper.dispatchContextAvailable(this);
        super.onCreate(savedInstanceState);
        d.dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        d.dispatch(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        d.dispatch(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        d.dispatch(LifecycleEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        d.dispatch(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        d.dispatch(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }
}
