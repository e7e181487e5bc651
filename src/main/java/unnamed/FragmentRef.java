package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.UUID;

/**
 * A part of a screen managed by a FragmentHost. who identifies it across recreation; results of
 * launches it started come back to it through deliverResult.
 */
public class FragmentRef {
    public String who = UUID.randomUUID().toString();
    public FragmentHost host;
    public boolean added;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onMultiWindowModeChanged(boolean inMultiWindow) {
    }

    public void onPictureInPictureModeChanged(boolean inPictureInPicture) {
    }

    public final void deliverResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + who + "}";
    }
}
