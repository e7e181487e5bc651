package unnamed;

/**
 * Builds the schema of a message from its provider and the runtime parts that go with its kind.
 */
public abstract class SchemaBuilder {
    public static ReflectionSchema build(Provider provider, ExtensionSchema extensions, MapSchema mapSchema,
            MessageInfoFactory infoFactory, RuntimeSupport support, Boolean keepUnknown) {
        ReflectionSchema schema = new ReflectionSchema(infoFactory, support, provider.info);
        schema.mapSchema = mapSchema;
        return schema;
    }
}
