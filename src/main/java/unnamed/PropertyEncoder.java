package unnamed;

/** An ObjectEncoder under the name its implementers use. */
public interface PropertyEncoder extends ObjectEncoder {
}
