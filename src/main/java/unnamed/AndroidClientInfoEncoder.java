/*
 * Writes a client-info value as two fields: a fixed client type and the nested Android client info
 * taken from the value.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder
	implements ObjectEncoder
{
	public static final AndroidClientInfoEncoder INSTANCE = new AndroidClientInfoEncoder();
	
	public static final FieldDescriptor clientTypeKey = FieldDescriptor.of("clientType");
	public static final FieldDescriptor androidClientInfoKey = FieldDescriptor.of("androidClientInfo");

	@Override
	public final void encode(Object obj, Object obj1) throws IOException
	{
		// The casts need the concrete client-info subtype and a ValueEncoderContext; anything else
		// throws ClassCastException.
		AbstractClientInfo clientinfo = (AbstractClientInfo)obj;
		obj1 = (ValueEncoderContext)obj1;
		obj = (FirebaseClientInfo)clientinfo;
		// A null value throws NullPointerException here, before any field is written.
		obj.getClass();
		ClientKind clienttype = ClientKind.ANDROID_FIREBASE;
		((ValueEncoderContext) (obj1)).add(clientTypeKey, clienttype);
		obj = ((FirebaseClientInfo) (obj)).androidClientInfo;
		((ValueEncoderContext) (obj1)).add(androidClientInfoKey, obj);
	}
}
