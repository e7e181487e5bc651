/*
 * Builds one of three objects on demand, chosen by the kind fixed at construction, from two
 * untyped arguments whose types depend on that kind. Kind 0 sorts a component spec's dependencies
 * into required or optional and direct or injected key sets, fills a request builder with them and
 * the container, and hands it to the spec's factory. Kind 1 creates a TagStore from a context and
 * a string. Any other kind reads a boolean data-collection default, first from device-protected
 * shared preferences and then from the app's manifest metadata, and falls back to true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ComponentFactory implements ComponentProvider {
    public final int kind;

    public final Object primary;

    public final Object secondary;

    /**
     * The argument order is primary, kind, secondary; get() casts both objects to types chosen by
     * kind, so a mismatched pair fails with ClassCastException only when get() runs.
     */
    public ComponentFactory(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object get() {
        int index = this.kind;
        // Starts true so the setting stays enabled when neither the preferences nor the metadata
        // provide a value.
        boolean enabled = true;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (index) {
            case 0:
                ComponentRegistry componentRegistry$RealAppComponentAdapter = (ComponentRegistry) primary;
                ComponentSpec dagger2Appserver$AppComponent = (ComponentSpec) secondary;
                InstanceFactory dagger2Appserver$AppHolder = dagger2Appserver$AppComponent.factory;
                RequestBuilder2 builder = new RequestBuilder2(0);
                // The five sets hold, in order: optional direct, required direct, optional
                // injected, required injected, and type-2 keys.
                HashSet hashSet = new HashSet();
                HashSet hashSet2 = new HashSet();
                HashSet hashSet3 = new HashSet();
                HashSet hashSet4 = new HashSet();
                HashSet hashSet5 = new HashSet();
                Set dagger2Appserver$AppComponent$Dependencies = dagger2Appserver$AppComponent.dependencies;
                Set dagger2Appserver$AppComponent$Startups = dagger2Appserver$AppComponent.eventTypes;
                for (Dependency dagger2Appserver$AppComponent$Dependency : (Set<Dependency>) dagger2Appserver$AppComponent$Dependencies) {
                    // Type 1 means required and type 2 goes to its own set; anything else is
                    // optional. Injection type 2 goes to the injected sets, all others to the
                    // direct sets.
                    boolean isRequired = dagger2Appserver$AppComponent$Dependency.type == 1;
                    int injectionType = dagger2Appserver$AppComponent$Dependency.injection;
                    ComponentKey dagger2Appserver$AppComponent$Dependency$ComponentKey = dagger2Appserver$AppComponent$Dependency.anInterface;
                    if (isRequired) {
                        if (injectionType == 2) {
                            hashSet4.add(dagger2Appserver$AppComponent$Dependency$ComponentKey);
                        } else {
                            hashSet2.add(dagger2Appserver$AppComponent$Dependency$ComponentKey);
                        }
                    } else if (dagger2Appserver$AppComponent$Dependency.type == 2) {
                        hashSet5.add(dagger2Appserver$AppComponent$Dependency$ComponentKey);
                    } else if (injectionType == 2) {
                        hashSet3.add(dagger2Appserver$AppComponent$Dependency$ComponentKey);
                    } else {
                        hashSet.add(dagger2Appserver$AppComponent$Dependency$ComponentKey);
                    }
                }
                // A spec with any event types also requires the Disposable key, even when no
                // listed dependency names it.
                if (!dagger2Appserver$AppComponent$Startups.isEmpty()) {
                    hashSet2.add(ComponentKey.of(Disposable.class));
                }
                // Each bucket is wrapped read-only before being stored on the builder.
                builder.requiredDirect = Collections.unmodifiableSet(hashSet2);
                builder.optionalDirect = Collections.unmodifiableSet(hashSet);
                Collections.unmodifiableSet(hashSet5);
                builder.requiredInjected = Collections.unmodifiableSet(hashSet4);
                builder.optionalInjected = Collections.unmodifiableSet(hashSet3);
                builder.container = componentRegistry$RealAppComponentAdapter;
                // The spec's factory receives the filled builder, and whatever it returns is the
                // result of get() for kind 0.
                return dagger2Appserver$AppHolder.create(builder);
            case 1:
                Context context = (Context) primary;
                String str = (String) secondary;
                return new TagStore(context, str);
            default:
                AppHolder firebaseDataCollectionDefaultChange$1 = (AppHolder) primary;
                Context context2 = (Context) secondary;
                // The storage key is appended to a fixed prefix to name the preferences file, so
                // each holder reads its own file.
                String storageKey = firebaseDataCollectionDefaultChange$1.getStorageKey();
                Disposable disposable = (Disposable) firebaseDataCollectionDefaultChange$1.container.get(Disposable.class);
                DataCollectionSetting firebaseDataCollectionDefaultChange = new DataCollectionSetting();
                // Device-protected storage can be read before the user unlocks the device, so the
                // setting is reachable during direct boot.
                Context deviceProtectedStorageContext = context2.createDeviceProtectedStorageContext();
                SharedPreferences sharedPreferences = deviceProtectedStorageContext.getSharedPreferences("com.google.firebase.common.prefs:".concat(storageKey), Context.MODE_PRIVATE);
                // A stored preference wins over the manifest; metadata is consulted only when the
                // preference key is absent.
                if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
                    enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
                } else {
                    // If the package lookup throws NameNotFoundException it is swallowed and
                    // enabled keeps its current value of true.
                    try {
                        PackageManager packageManager = deviceProtectedStorageContext.getPackageManager();
                        if (packageManager != null) {
                            // GET_META_DATA is needed for metaData to be filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(deviceProtectedStorageContext.getPackageName(), PackageManager.GET_META_DATA);
                            if (applicationInfo != null) {
                                BaseBundle bundle = applicationInfo.metaData;
                                if (bundle != null) {
                                    // Metadata without the key also leaves enabled at true;
                                    // getBoolean is reached only when the key is present.
                                    if (bundle.containsKey("firebase_data_collection_default_enabled")) {
                                        enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                                    }
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                }
                firebaseDataCollectionDefaultChange.enabled = enabled;
                return firebaseDataCollectionDefaultChange;
        }
    }
}
