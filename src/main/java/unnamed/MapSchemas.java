package unnamed;

/**
 * Map merging of lite and full messages; both go through MapMerge.
 */
public abstract class MapSchemas {
    public static final MapSchema liteMap = MapMerge::merge;
    public static final MapSchema fullMap = liteMap;
}
