/*
 * Lazily creates one process-wide AppSingleton using double-checked locking. The volatile field is
 * read without a lock first; only when it is null is it checked again and assigned inside a lock
 * on the class, so concurrent first callers all receive the same instance.
 */
package unnamed;

public final class AppSingleton extends HashLookup {
    public static volatile AppSingleton instance;
    public final DataStore store = new DataStore();

    public static AppSingleton getInstance() {
        AppSingleton appSingleton = instance;
        if (appSingleton != null) {
            return appSingleton;
        }
        synchronized (AppSingleton.class) {
            AppSingleton appSingleton2 = instance;
            if (appSingleton2 != null) {
                return appSingleton2;
            }
            AppSingleton appSingleton3 = new AppSingleton();
            instance = appSingleton3;
            return appSingleton3;
        }
    }
}
