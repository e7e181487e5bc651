package unnamed;

/**
 * A media type as a header value. MediaTypes is the parsed form.
 */
public abstract class ContentType {
    public abstract String text();

    @Override
    public String toString() {
        return text();
    }
}
