package unnamed;

/** Product context of an event; ExternalPRequestContext is the one kind. */
public abstract class ProductMessage {
}
