package unnamed;

/** An ObjectEncoder under the name its implementers use. */
public interface EntryEncoder extends ObjectEncoder {
}
