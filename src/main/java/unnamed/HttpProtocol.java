package unnamed;

/**
 * The protocol a response came over.
 */
public enum HttpProtocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    public final String text;

    HttpProtocol(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
