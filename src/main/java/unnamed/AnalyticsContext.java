/*
 * Holds a ValueCallback config and a Utils analytics object as one immutable pair.
 */
package unnamed;

public final class AnalyticsContext {
    public final ValueCallback config;
    public final Utils analytics;

    public AnalyticsContext(ValueCallback config, Utils analytics) {
        this.config = config;
        this.analytics = analytics;
    }
}
