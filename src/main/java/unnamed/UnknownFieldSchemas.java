package unnamed;

/**
 * What parsing does with fields a message does not declare: full messages keep nothing and lite
 * messages keep nothing either, so unknown fields are skipped.
 */
public abstract class UnknownFieldSchemas {
    public static final Boolean fullUnknown = Boolean.FALSE;
    public static final Boolean liteUnknown = Boolean.FALSE;
}
