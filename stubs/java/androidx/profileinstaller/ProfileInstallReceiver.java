// Stand-in for androidx.profileinstaller.ProfileInstallReceiver (AndroidX profileinstaller). No
// ART profile ships with this build, so every install request answers "nothing to install".
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";
    /** Result code for "no profile was found to install". */
    public static final int RESULT_NO_PROFILE = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            setResultCode(RESULT_NO_PROFILE);
        }
    }
}
