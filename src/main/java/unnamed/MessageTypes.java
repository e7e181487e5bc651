/*
 * Defines one shared MessageType built from the string and message field types.
 */
package unnamed;

public abstract class MessageTypes {
  public static final MessageType STRING_MESSAGE_TYPE = new MessageType(FieldTypes.STRING, FieldTypes.MESSAGE, InstanceFactory.create());
}
