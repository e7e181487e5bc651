package unnamed;

import android.content.pm.PackageManager;

/** Told when a credential flow fails, to fall back to another flow. */
public interface ErrorListener {
    void onError(Exception exception) throws PackageManager.NameNotFoundException;
}
