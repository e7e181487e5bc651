package unnamed;

/** Receives the results of a permission request: a map from permission to granted. */
public interface PermissionResultCallback {
    void deliverPermissionResult(Object results);
}
