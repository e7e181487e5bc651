/*
 * Returns one SchemaSerializer per message class, building it on the first request and caching it
 * in a concurrent map. Classes that extend neither ProtoMessage nor the generated message class
 * get null. For the rest, the provider from the ClassRegistry decides the path: flag bit 2 selects
 * a ReflectionSchema, otherwise SchemaBuilder builds one. Within each path, ProtoMessage
 * subclasses are paired with the full info factory and defaultSupport, and other classes with the
 * lite factory and fullSupport. If fullSupport is needed but null, null is returned and nothing is
 * cached.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
   /**
    * Shared registry; every caller of schemaFor through it shares one cache.
    */
   public static final SchemaRegistry instance = new SchemaRegistry();
   public final Dispatcher schemaFactory;
   /**
    * Maps message classes to their schemas; nothing here ever removes an entry.
    */
   public final ConcurrentHashMap schemaCache;

   public SchemaRegistry() {
      this.schemaCache = new ConcurrentHashMap();
      this.schemaFactory = new Dispatcher(1);
   }

   public final SchemaSerializer schemaFor(Class messageType) {
      // Null is rejected before the map lookup, since ConcurrentHashMap does not accept null keys.
      Encodings.checkNotNull(messageType, "messageType");
      ConcurrentHashMap cache = this.schemaCache;
      SchemaSerializer cached = (SchemaSerializer)cache.get(messageType);
      if (cached == null) {
         Class generatedClass = MessageClasses.generatedMessageClass;
         boolean isSource = ProtoMessage.class.isAssignableFrom(messageType);
         RuntimeSupport noSupport = null;
         if (!isSource) {
            generatedClass = MessageClasses.generatedMessageClass;
            // When generatedMessageClass is null this check is skipped and any class goes on to
            // the provider lookup.
            if (generatedClass != null && !generatedClass.isAssignableFrom(messageType)) {
               Checks.logInvalidMessageClass("Message classes must extend GeneratedMessage or GeneratedMessageLite");
               return null;
            }
         }

         Provider provider = ((ClassRegistry)this.schemaFactory.value).get(messageType);
         SchemaSerializer schema;
         // Tests bit 2 only: flags 3 (binary 11) or 2 take the reflection path, while flags 1 or 0
         // take the builder path.
         if ((provider.flags & 2) == 2) {
            isSource = ProtoMessage.class.isAssignableFrom(messageType);
            if (isSource) {
               MessageInfoFactory infoFactory = MessageClasses.messageInfoFactoryFull;
               RuntimeSupport support = RuntimeSupports.defaultSupport;
               schema = new ReflectionSchema(infoFactory, support, provider.info);
            } else {
               MessageInfoFactory infoFactory = MessageClasses.messageInfoFactoryLite;
               RuntimeSupport support = RuntimeSupports.fullSupport;
               if (support == null) {
                  Checks.logRuntimeNotLoaded("Protobuf runtime is not correctly loaded.");
                  return null;
               }
               schema = new ReflectionSchema(infoFactory, support, provider.info);
            }
         } else {
            isSource = ProtoMessage.class.isAssignableFrom(messageType);
            if (isSource) {
               ExtensionSchema extensions = Extensions.liteExtensions;
               MapSchema mapSchema = MapSchemas.liteMap;
               MessageInfoFactory infoFactory = MessageClasses.messageInfoFactoryFull;
               RuntimeSupport support;
               // A syntax code of 1 builds the schema without a runtime support object; any other
               // code passes one in.
               if (Messages.syntaxCode(provider.syntax()) != 1) {
                  support = RuntimeSupports.defaultSupport;
               } else {
                  support = noSupport;
               }

               schema = SchemaBuilder.build(provider, extensions, mapSchema, infoFactory, support, UnknownFieldSchemas.fullUnknown);
            } else {
               ExtensionSchema extensions = Extensions.fullExtensions;
               MapSchema mapSchema = MapSchemas.fullMap;
               MessageInfoFactory infoFactory = MessageClasses.messageInfoFactoryLite;
               RuntimeSupport support;
               // Only in this branch is fullSupport required; with syntax code 1 it is not read,
               // so a missing runtime does not matter.
               if (Messages.syntaxCode(provider.syntax()) != 1) {
                  support = RuntimeSupports.fullSupport;
                  if (support == null) {
                     Checks.logRuntimeNotLoaded("Protobuf runtime is not correctly loaded.");
                     return null;
                  }
               } else {
                  support = null;
               }

               schema = SchemaBuilder.build(provider, extensions, mapSchema, infoFactory, support, UnknownFieldSchemas.liteUnknown);
            }
         }

         // another thread may have registered a schema for this type meanwhile
         SchemaSerializer existing = (SchemaSerializer)cache.putIfAbsent(messageType, schema);
         // If another thread stored a schema first, that one is returned and the one just built is
         // dropped, so all callers get the same instance for a class.
         if (existing != null) {
            return existing;
         }
         return schema;
      } else {
         return cached;
      }
   }
}
