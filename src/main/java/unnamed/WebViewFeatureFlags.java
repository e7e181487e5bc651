package unnamed;

/**
 * WebView feature checks. WEB_MESSAGE_LISTENER is provided by WebViewSupportHelper on any WebView;
 * the other features need the support-library provider and count only when the WebView reports
 * them (FeatureFlags.supportedValues).
 */
public final class WebViewFeatureFlags {
    public static final WebViewFeature documentStartScript = new WebViewFeature("DOCUMENT_START_SCRIPT");
    public static final WebViewFeature payloadFeature = new WebViewFeature("WEB_MESSAGE_ARRAY_BUFFER");

    private WebViewFeatureFlags() {}

    public static boolean isSupported(String feature) {
        if ("WEB_MESSAGE_LISTENER".equals(feature)) return true;
        for (Object flag : FeatureFlag.REGISTRY) {
            if (((FeatureFlag) flag).key.equals(feature)) return ((FeatureFlag) flag).isEnabled();
        }
        return false;
    }

    /** A feature that only the WebView's support-library provider can give. */
    public static final class WebViewFeature extends FeatureFlag {
        public WebViewFeature(String name) {
            super(name, name);
        }

        @Override
        public boolean computeDefault() {
            return false;
        }

        public boolean isSupported() {
            return isEnabled();
        }

        public boolean isSupportedByWebView() {
            return isEnabled();
        }
    }
}
