package unnamed;

/** A get-credential request as handed to the Play-services provider. */
public final class ProviderRequest {
    public final GetRequest request;

    public ProviderRequest(GetRequest request) {
        this.request = request;
    }
}
