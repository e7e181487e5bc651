package unnamed;

/**
 * The catalog of feature names the WebView reported (see FeatureFlags).
 */
public final class ValueCatalog {
    public static final ValueCatalog INSTANCE = new ValueCatalog();

    private ValueCatalog() {
    }

    public Object[] allValues() {
        return FeatureFlags.supportedValues.toArray();
    }
}
