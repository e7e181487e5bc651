package unnamed;

/**
 * Reading the fields below forces their classes to initialize before state is set.
 */
public final class ConfigHolder {
    public static final DefaultState state;

    static {
        // Reading these fields makes sure their classes are initialized first.
        int level = ApiLevels.current;
        Object[] entries = SharedArrays.entries;
        // Built only for its constructor's effects; the instance is not kept.
        new SecurityTokenProvider("FIDO");
        state = new DefaultState(Boolean.FALSE);
    }
}
