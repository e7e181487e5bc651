package unnamed;

import java.lang.reflect.Constructor;

/**
 * The base every message class must implement, and the factories that create empty messages
 * through their no-argument constructor.
 */
public abstract class MessageClasses {
    public static final Class generatedMessageClass = ProtoMessage.class;
    public static final MessageInfoFactory messageInfoFactoryFull = MessageClasses::create;
    public static final MessageInfoFactory messageInfoFactoryLite = messageInfoFactoryFull;

    static ProtoMessage create(Class messageClass) {
        try {
            Constructor constructor = messageClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (ProtoMessage) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + messageClass.getName(), e);
        }
    }
}
