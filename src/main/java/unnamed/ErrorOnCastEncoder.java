package unnamed;

public final class ErrorOnCastEncoder implements ObjectEncoder {
    public static final ErrorOnCastEncoder INSTANCE = new ErrorOnCastEncoder();

    static {
        // Builds the clientMetrics descriptor once at class load and discards the result.
        FieldDescriptor.of("clientMetrics");
    }

    // Always fails: the value never has the type this encoder expects
    @Override
    public final void encode(Object obj, Object objectEncoderContext) {
        throw new ClassCastException();
    }
}
