package unnamed;

/** Where an event's product id came from. */
public enum IdOrigin {
    NOT_SET,
    EVENT_OVERRIDE
}
