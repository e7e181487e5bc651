package unnamed;

import in.valrero.app.R;

/**
 * Attribute arrays for font-family resources, each in ascending id order as obtainAttributes
 * needs. fontFamily: authority, certs, fallback query, fetch strategy, fetch timeout, package,
 * query, system font family. font: the platform font, weight, style, ttc index and variation
 * settings, then the app's own font, style, variation settings, weight and ttc index.
 */
public abstract class FontAttrs {
    public static final int[] fontFamily = {
        R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFallbackQuery,
        R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
        R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily
    };

    public static final int[] font = {
        android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
        android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
        R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex
    };
}
