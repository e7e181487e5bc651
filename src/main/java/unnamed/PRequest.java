package unnamed;

/** Privacy context of an event; ExternalPrivacyContext is the one kind. */
public abstract class PRequest {
}
