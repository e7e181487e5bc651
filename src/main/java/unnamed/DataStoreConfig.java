package unnamed;

/**
 * Names a preferences store; its file is files/datastore/<name>.preferences_pb.
 */
public final class DataStoreConfig {
    public final String name;

    public DataStoreConfig(String name) {
        this.name = name;
    }
}
