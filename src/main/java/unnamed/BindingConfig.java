/*
 * Describes a bind target in one of two shapes, either an action limited to a package or one
 * explicit component. It serves as the value-equal key under which BindingSupervisor shares one
 * binding.
 */
package unnamed;

import android.content.ComponentName;

import java.util.Objects;

/** What to bind to: an action in a package, or an explicit component. */
public final class BindingConfig {
    public final String action;
    public final String packageName;
    public final ComponentName componentName;
    public final boolean useDynamicLookup;

    /**
     * The action form. componentName stays null, which is how BindingIntents tells the two forms
     * apart.
     */
    public BindingConfig(String action, String packageName, boolean useDynamicLookup) {
        this.action = action;
        this.packageName = packageName;
        this.componentName = null;
        this.useDynamicLookup = useDynamicLookup;
    }

    /**
     * The component form never uses dynamic lookup.
     */
    public BindingConfig(ComponentName componentName) {
        this.action = null;
        this.packageName = null;
        this.componentName = componentName;
        this.useDynamicLookup = false;
    }

    /**
     * Configs that are equal across all four fields map to the same shared binding.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindingConfig)) {
            return false;
        }
        BindingConfig other = (BindingConfig) o;
        return Objects.equals(action, other.action) && Objects.equals(packageName, other.packageName)
                && Objects.equals(componentName, other.componentName) && useDynamicLookup == other.useDynamicLookup;
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, packageName, componentName, useDynamicLookup);
    }

    @Override
    public String toString() {
        return action == null ? String.valueOf(componentName) : action;
    }
}
