package unnamed;

/** Whether automatic data collection is on by default. */
public final class DataCollectionSetting {
    public boolean enabled;
}
