/*
 * Decides whether the ALGORITHMIC_DARKENING flag applies. Its default is on only from API 33. On
 * devices below API 29, an enabled flag is kept only when the installed WebView's major version is
 * 105 or higher.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean computeDefault() {
        return isSupported();
    }

    public final boolean isSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public final boolean isEnabled() {
        boolean isEnabled = super.isEnabled();
        if (!isEnabled || Build.VERSION.SDK_INT >= 29) {
            return isEnabled;
        }
        WeakHashMap weakHashMap = WebViewSupportHelper.providers;
        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
        // With no current WebView package, darkening is reported as off.
        if (currentWebViewPackage == null) {
            return false;
        }
        // The pattern takes only the leading digits of versionName, so 104.0.5112.97 yields 104
        // and is rejected. A name that does not start with a digit fails find and is rejected too.
        Matcher matcher = this.versionPattern.matcher(currentWebViewPackage.versionName);
        if (!matcher.find() || Integer.parseInt(currentWebViewPackage.versionName.substring(matcher.start(), matcher.end())) < 105) {
            return false;
        }
        return true;
    }
}
