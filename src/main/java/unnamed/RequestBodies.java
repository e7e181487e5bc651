package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * A request body: its length (-1 when unknown), its type and its bytes.
 */
public abstract class RequestBodies {
    public abstract long getContentLength();

    public abstract MediaTypes getContentType();

    public abstract void writeTo(ByteSink sink);

    /** The text encoded in the type's charset (UTF-8 when it names none). */
    public static RequestBodies create(String text, MediaTypes type) {
        byte[] bytes = text.getBytes(type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8));
        return new ByteArrayBody(type, bytes.length, bytes);
    }
}
