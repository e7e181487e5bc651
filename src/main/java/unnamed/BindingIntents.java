/*
 * Turns a BindingConfig into the Intent used to bind, checking through the PackageManager whether
 * an action resolves to a service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Builds the bind intent of a BindingConfig. */
public final class BindingIntents {
    private BindingIntents() {
    }

    /** Fails with code 1 (service missing) when the action resolves to no service. */
    public static Intent create(Context context, BindingConfig config) throws BindingException {
        // An explicit component is used as is, without any resolution.
        if (config.componentName != null) {
            return new Intent().setComponent(config.componentName);
        }
        Intent intent = new Intent(config.action).setPackage(config.packageName);
        PackageManager packageManager = context.getPackageManager();
        // A missing PackageManager counts the same as no matching service.
        ResolveInfo info = packageManager == null ? null : packageManager.resolveService(intent, 0);
        // Without dynamic lookup, an unresolved intent is still returned unchanged.
        if (info == null && config.useDynamicLookup) {
            throw new BindingException(new BindResult(1, null, "Dynamic lookup for intent failed for action: " + config.action));
        }
        return intent;
    }
}
