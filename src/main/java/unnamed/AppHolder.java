package unnamed;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One initialized app instance (the default one is named "[DEFAULT]") with its options and its
 * component container. instances is guarded by lock.
 */
public final class AppHolder {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    public static final Object lock = new Object();
    public static final ArrayBackedMap instances = new ArrayBackedMap(0);

    public final Context context;
    public final String name;
    public final AppClientInfo options;
    public final ComponentRegistry container;
    public final AtomicBoolean unlocked = new AtomicBoolean();

    public AppHolder(Context context, String name, AppClientInfo options) {
        this.context = context;
        this.name = name;
        this.options = options;
        this.container = new ComponentRegistry();
        container.registerValue(Context.class, context);
        container.registerValue(AppHolder.class, this);
        container.registerValue(AppClientInfo.class, options);
        container.register(ComponentKey.of(Disposable.class), new FixedValue(new ListenerRegistry()), false);
        container.register(ComponentKey.of(DataCollectionSetting.class), new ComponentFactory(this, 2, context), false);
        container.register(ComponentKey.of(TagStore.class), new ComponentFactory(context, 1, getStorageKey()), false);
    }

    /** The default instance; throws when it has not been created in this process. */
    public static AppHolder getDefault() {
        synchronized (lock) {
            AppHolder app = (AppHolder) instances.get(DEFAULT_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    /** Creates the default instance, or returns it when it exists already. */
    public static AppHolder create(Context context) {
        synchronized (lock) {
            AppHolder app = (AppHolder) instances.get(DEFAULT_NAME);
            if (app == null) {
                Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
                app = new AppHolder(appContext, DEFAULT_NAME, new AppClientInfo("valrero", null, "example-project"));
                instances.put(DEFAULT_NAME, app);
            }
            return app;
        }
    }

    /** Name and app id, each Base64url-encoded, joined by "+". */
    public String getStorageKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(options.appId.getBytes(StandardCharsets.UTF_8), flags);
    }

    /** Called once the user has unlocked the device: eager components can be built now. */
    public void handleBroadcast() {
        if (unlocked.compareAndSet(false, true)) {
            container.initializeEager();
        }
    }
}
