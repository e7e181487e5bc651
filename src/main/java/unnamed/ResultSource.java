package unnamed;

/**
 * Gives a value for a request being built.
 */
public interface ResultSource {
    Object resolve(RequestBuilder2 builder);
}
