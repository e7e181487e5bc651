package unnamed;

/**
 * Extension handling of lite and full messages; messages here declare all their fields, so
 * neither kind carries extensions.
 */
public abstract class Extensions {
    public static final ExtensionSchema liteExtensions = messageClass -> false;
    public static final ExtensionSchema fullExtensions = liteExtensions;
}
