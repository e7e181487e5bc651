package unnamed;

import java.util.HashSet;

/**
 * Feature names the installed WebView reports through the support library. The app ships without
 * that library, so nothing is reported and every FeatureFlag falls back to its own check.
 */
public final class FeatureFlags {
    public static final HashSet supportedValues = new HashSet();

    private FeatureFlags() {}
}
